/*
 * Runs the room family summons flow from start to finish. requestSummons stores the room id and
 * fetches the summons status; on success applyStatus builds a SummonsFormState and
 * showSummonsDialog opens a bottom CustomDialog whose view SummonsDialogCallback binds. The send
 * button calls confirmSummons, which opens an OK/Cancel prompt, and OK posts through sendSummons.
 * Every network and dialog callback checks isAlive first, so nothing touches views after release()
 * or once the activity is finishing. EventBus is registered only while the dialog is shown, so
 * room info updates can refresh the displayed room id.
 */
package com.talvevex.kc.room.chatroom.module;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import databinding.ReasonBinding;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.bean.RoomInfoHolder;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间- 家族召集令 弹窗
 */
public class RoomFamilySummonsHelper {
    /**
     * Set by SummonsDialogCallback.onBind and cleared by release(); refreshRoomIdText does nothing
     * while it is null.
     */
    ReasonBinding binding;

    private final Activity activity;
    private long roomId;
    /**
     * Volatile because network callbacks read it through isAlive; nothing in this class resets it
     * once release() sets it.
     */
    private volatile boolean released;
    /**
     * Tracks this helper's own registration so repeated show or dismiss callbacks neither register
     * twice nor unregister one it did not make.
     */
    private boolean registered;

    public RoomFamilySummonsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Negative counts are clamped to zero for display, so free -1 with max 3 shows 0 and 3. The
     * coin price appears only when no free summons remains.
     */
    final void bindStatusViews(SummonsFormState formState, ReasonBinding binding) {
        int free = Math.max(formState.freeCount, 0);
        int maxFree = Math.max(formState.maxFreeCount, 0);
        String countText = AppUtil.getAppStringFormatted(R.string.family_summons_free_count_format,
                free + "", maxFree + "");
        
        binding.freeCountText.setText(countText);
        
        if (formState.freeAvailable) {
            binding.coinText.setVisibility(View.GONE);
            binding.coinIcon.setVisibility(View.GONE);
        } else {
            binding.coinText.setVisibility(View.VISIBLE);
            binding.coinIcon.setVisibility(View.VISIBLE);
            binding.coinText.setText(" " + Math.max(formState.coins, 0));
        }
        
        // This enables the button unconditionally; onBind calls updateSendButton right after, and
        // that applies the ready and non-empty reason check.
        binding.sendButton.setEnabled(true);
        binding.sendButton.setAlpha(1.0f);
    }

    private void showInsufficientBalance() {
        DialogManager dialogManager = new DialogManager(activity);
         // Confirm opens the recharge screen through openRecharge; cancel only closes the prompt.
         dialogManager.showOkCancelWithTitleDialog(AppUtil.getAppString( R.string.insufficient_balance), null,
                AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel), this::openRecharge);
    }

    private void openRecharge() {
        // Runs later from a dialog click, so the activity may already be gone.
        if (!isAlive()) {
            return;
        }
        Intent intent = new Intent(activity, PayMainMvpActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A free summons is available while the used count is below the maximum: 2 of 3 gives free, 3
     * of 3 gives paid. Coins are copied unclamped and only clamped where bindStatusViews displays
     * them. Setting ready is what lets updateSendButton enable sending.
     */
    private void applyStatus(SummonsFormState formState, FamilySummonsStatusData data) {
        int freeCount = Math.max(data.freeCount, 0);
        int maxFreeCount = Math.max(data.maxFreeCount, 0);
        formState.freeCount = freeCount;
        formState.maxFreeCount = maxFreeCount;
        formState.freeAvailable = freeCount < maxFreeCount;
        formState.coins = data.coins;
        formState.ready = true;
    }

    private FamilySummonsStatusData parseStatus(ServiceResult<FamilySummonsStatusData> result) {
        // A null or unsuccessful result becomes null; a successful result may still carry null
        // data.
        if (result == null || !result.isSuccess()) {
            return null;
        }
        return result.getData();
    }

    /**
     * The callback gets null synchronously when the auth core is missing, and also on a network
     * error or an unsuccessful response. When isAlive is false at response time the callback is
     * never invoked.
     */
    private void fetchStatus(StatusCallback callback) {
        ICoreAuthCore core = CoreImplManager.getCore(ICoreAuthCore.class);
        if (core == null) {
            callback.onResult(null);
            return;
        }
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        RxNetClient.getInstance()
                .get(UriProvider.FAMILY.getFamilySummonsStatus(), param, new RxNetClient.ResponseCallback<ServiceResult<FamilySummonsStatusData>>() {
                    @Override
                    public void onError(Exception e) {
                        if (!isAlive()) {
                            return;
                        }
                        if (e != null) {
                            AppUtil.showToastText(
                                    TextUtils.isEmpty(e.getMessage()) ? AppUtil.getAppString(R.string.common_something_wrong) : e.getMessage());
                        }
                        callback.onResult(null);
                    }

                    @Override
                    public void onResponse(ServiceResult<FamilySummonsStatusData> response) {
                        if (!isAlive()) {
                            return;
                        }
                        // A toast shows only for a response that arrived and failed; a null
                        // response passes silently to parseStatus, which returns null.
                        if (response != null && !response.isSuccess()) {
                            AppUtil.showToastText(
                                    TextUtils.isEmpty(response.getErrorMessage()) ? AppUtil.getAppString(R.string.common_something_wrong) : response.getErrorMessage());
                        }
                        FamilySummonsStatusData data = parseStatus(response);
                        callback.onResult(data);
                    }
                });
    }

    /**
     * The paid argument is 1 for a paid summons and 0 for a free one. Every failure path clears
     * submitting so the user can retry.
     */
    private void sendSummons(long roomId,
                             String reason,
                             int paid,
                             CustomDialog dialog,
                             ReasonBinding binding,
                             SummonsFormState formState) {
        ICoreAuthCore core = CoreImplManager.getCore(ICoreAuthCore.class);
        if (core == null) {
            formState.submitting = false;
            AppUtil.showToastRes(R.string.send_failure);
            return;
        }
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("roomId", String.valueOf(roomId));
        param.put("reason", reason);
        param.put("paid", String.valueOf(paid));
        RxNetClient.getInstance()
                .post(UriProvider.FAMILY.getFamilySummons(), param, new RxNetClient.ResponseCallback<ServiceResult<Boolean>>() {
                    @Override
                    public void onError(Exception e) {
                        if (!isAlive()) {
                            return;
                        }
                        formState.submitting = false;
                        AppUtil.showToastRes(R.string.send_failure);
                    }

                    @Override
                    public void onResponse(ServiceResult<Boolean> response) {
                        if (!isAlive()) {
                            return;
                        }
                        // On success submitting stays true, so clicks arriving before the dialog
                        // closes are ignored.
                        if (response != null && response.isSuccess()) {
                            AppUtil.showToastRes(R.string.send_successfully);
                            KeyboardUtils.hideSoftInput(activity);
                            dialog.dismiss();
                            return;
                        }
                        formState.submitting = false;
                        // Response code 201001 opens the insufficient-balance prompt instead of
                        // showing a toast.
                        if (response != null && response.getCode() == 201001) {
                            showInsufficientBalance();
                            return;
                        }
                        if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                            AppUtil.showToastText(response.getErrorMessage());
                        } else {
                            AppUtil.showToastRes(R.string.send_failure);
                        }
                    }
                });
    }

    /**
     * The one-element arrays let the dialog callback, the lifecycle callback and the mask lambda
     * share values that change after this method returns.
     */
    private void showSummonsDialog(SummonsFormState formState) {
        if (!isAlive()) {
            return;
        }
        boolean[] dismissed = {false};
        EditText[] texts = {null};
        KeyboardState keyboardState = new KeyboardState();
        // Captured before the mode is overwritten so onDismiss can restore it.
        int[] softInputModes = {activity.getWindow().getAttributes().softInputMode};
        // insets are handled manually by the dialog content
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        CustomDialog.show(new SummonsDialogCallback(this,
                R.layout.layout_family_summons_pop,
                dismissed, texts, keyboardState, formState),
                CustomDialog.ALIGN.BOTTOM)
                .setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        // Set first so a late onBind skips binding a dismissed dialog.
                        dismissed[0] = true;
                        // Room info updates stop reaching this helper once the dialog is gone.
                        unregisterEventBus();
                        activity.getWindow().setSoftInputMode(softInputModes[0]);
                        if (isAlive()) {
                            KeyboardUtils.hideSoftInput(activity);
                        }
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(CustomDialog dialog) {
                        registerEventBus();
                        super.onShow(dialog);
                    }
                })
                .setOnBackgroundMaskClickListener((dialog, v) -> {
                    if (!isAlive()) {
                        return true;
                    }
                    EditText editText = texts[0];
                    long now = SystemClock.elapsedRealtime();
                    // a tap right after the keyboard closed only drops focus instead of dismissing
                    boolean recentKeyboardHide = keyboardState.keyboardVisible
                            || (now - keyboardState.lastKeyboardChangeTime < 300L);
                    if (editText != null && recentKeyboardHide) {
                        KeyboardUtils.hideSoftInput(editText);
                        editText.clearFocus();
                    } else {
                        dialog.dismiss();
                    }
                    // Every branch returns true, including the one taken when the helper is no
                    // longer alive.
                    return true;
                }).setFullScreen(false);
    }


    /**
     * The reason is read and trimmed when the prompt opens, and the price shown comes from the
     * form state at that moment. roomId is read only when OK runs, so a room update in between
     * changes the target.
     */
    final void confirmSummons(CustomDialog dialog, ReasonBinding binding, SummonsFormState formState) {
        if (!isAlive() || formState.submitting) {
            return;
        }
        String reason = binding.reasonInput.getText() == null ? "" : binding.reasonInput.getText().toString().trim();
        // 判断是否为收费
        boolean isPaid = !formState.freeAvailable;
        // 根据收费状态设置弹窗消息
        String message = isPaid 
                ? AppUtil.getAppStringFormatted(R.string.family_summons_confirm_paid, formState.coins + "")
                : AppUtil.getAppString(R.string.family_summons_confirm_free);
        DialogManager dialogManager = new DialogManager(activity);
        dialogManager.setCanceledOnClickOutside(false);
        dialogManager.showOkCancelDialog(
                message,
                AppUtil.getAppString(R.string.common_ok),
                AppUtil.getAppString(R.string.common_cancel),
                true,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        // Checked again because the prompt stays open independently; setting
                        // submitting before the request makes a second OK a no-op.
                        if (!isAlive() || formState.submitting) {
                            return;
                        }
                        formState.submitting = true;
                        sendSummons(roomId, reason, isPaid ? 1 : 0, dialog, binding, formState);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    final void refreshRoomIdText() {
        if (binding == null) {
            return;
        }
        // The label is the localized prefix followed directly by the number.
        String roomIdText = AppUtil.getAppString(R.string.room_room_id) + roomId;
        binding.roomIdText.setText(roomIdText);
    }

    public void requestSummons(long roomId) {
        if (!isAlive()) {
            return;
        }
        // Stored before the fetch so the dialog's room id label and a later send use it; each
        // successful call builds a fresh form state and dialog.
        this.roomId = roomId;
        fetchStatus(data -> {
            if (!isAlive() || data == null) {
                return;
            }
            SummonsFormState formState = new SummonsFormState();
            applyStatus(formState, data);
            showSummonsDialog(formState);
        });
    }

    /**
     * Sending is allowed only when status is ready and the trimmed reason is non-empty, so a
     * reason of only spaces keeps the button at 0.6 alpha.
     */
    final void updateSendButton(ReasonBinding binding, SummonsFormState formState) {
        boolean enabled = binding.reasonInput.getText() != null
                && !TextUtils.isEmpty(binding.reasonInput.getText().toString().trim());
        boolean finalEnabled = formState.ready && enabled;
        binding.sendButton.setEnabled(finalEnabled);
        binding.sendButton.setAlpha(finalEnabled ? 1.0f:0.6f);
    }

    final boolean isAlive() {
        // Combines the released flag with the activity lifecycle; a finishing or destroyed
        // activity counts as dead even before release().
        return !released && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void registerEventBus() {
        if (registered) {
            return;
        }
        // The bus is checked as well because it may already hold this subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registered = true;
    }

    private void unregisterEventBus() {
        if (!registered) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registered = false;
    }

    /**
     * Delivered on the main thread, so updating views here is allowed. A holder without room info
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomInfoUpdate(RoomInfoHolder holder) {
        if (holder == null || holder.getRoomInfo() == null) {
            return;
        }
        roomId = holder.getRoomInfo().getRoomId();
        refreshRoomIdText();
    }

    public void release() {
        // After this, isAlive is false, so pending network responses and dialog clicks return
        // without acting.
        released = true;
        binding = null;
        unregisterEventBus();
    }

    private interface StatusCallback {
        void onResult(FamilySummonsStatusData data);
    }

    /**
     * Its fields are read only by applyStatus.
     */
    private static class FamilySummonsStatusData implements Serializable {
        private int freeCount;
        private int maxFreeCount;
        private int coins;
    }

    /**
     * One instance per dialog, shared by the helper, SummonsDialogCallback and CharCounterWatcher;
     * submitting guards against sending twice.
     */
    static class SummonsFormState {
        private boolean freeAvailable;
        private boolean ready;
        private int freeCount;
        private int maxFreeCount;
        private int coins;
        private boolean submitting;
    }

    /**
     * Written by the dialog's insets listener and read by the background mask click handler.
     */
    static class KeyboardState {
        boolean keyboardVisible;
        long lastKeyboardChangeTime;
    }

}
