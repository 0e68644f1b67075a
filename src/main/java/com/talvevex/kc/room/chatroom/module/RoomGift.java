/*
 * Room module that sends gifts, plays received multi-gift effects and runs the combo resend popup.
 * sendSingleGift or sendMultiGift hands the send to the gift core. Its success callback calls
 * showComboPopup with a listener that repeats the same send, so each tap on the combo button
 * resends and also restarts a 2800 ms countdown that closes the popup. showMultiGift turns an
 * incoming attachment into one receive info per recipient and routes the batch to the gift, locus
 * and combo views. Those views are looked up in lazyInitView, and onDestroy unregisters from
 * CoreManager and releases them along with the gift dialog.
 */
package com.talvevex.kc.room.chatroom.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.VibrateUtils;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.room.avroom.widget.GiftComboViewLayout;
import com.talvevex.kc.room.avroom.widget.GiftLocusView;
import com.talvevex.kc.room.avroom.widget.GiftV2ViewLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.gift.GiftBottomDialog;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.queue.bean.CoreMicMemberInfo;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import callback.PopupCallback;
import app.popup.PopupDefaults;
import app.room.game.AvRoomPresenter;

import java.util.ArrayList;
import java.util.List;

import listener.CustomAttachmentListener;

public class RoomGift extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements CustomAttachmentListener {
    private GiftV2ViewLayout giftView;
    private CarAnimLayout carAnimLayout;
    private GiftLocusView giftLocusView;
    private GiftComboViewLayout giftComboView;

    /**
     * Built on the first showComboPopup call and kept after dismissal (destroy on dismiss is off),
     * so later calls reuse the same popup.
     */
    private BasePopupView popupView;
    /**
     * The party room bottom bar, found in lazyInitView and passed to the popup builder as its
     * custom view.
     */
    private View bottomView;
    private FrameLayout comboFrame;
    private CircularProgressIndicator comboProgress;
    private TextView comboText;
    /**
     * Countdown from 100 to 0 that drives comboProgress; each showComboPopup call replaces it.
     */
    private ValueAnimator progressAnimator;

    /**
     * The latest retry listener. The combo text's click handler reads this field at click time, so
     * each new successful send replaces what the next tap repeats.
     */
    private View.OnClickListener comboClickListener;
    /**
     * Package-visible so the send callbacks can close it; the show methods create it lazily and
     * onDestroy sets it back to null.
     */
    GiftBottomDialog giftDialog = null;

    public RoomGift(AVRoomMvpActivityV2 roomActivity, AvRoomPresenter presenter, View partyView) {
        super(roomActivity, roomActivity, presenter, partyView);
        // Registers this module with CoreManager; onDestroy removes it again.
        CoreManager.addClient(this);
    }

    /**
     * 显示多连击发礼物的 UI
     *
     * @param listener 点击监听
     */
    final void showComboPopup(View.OnClickListener listener) {
        // Stored before the popup is built or shown, so if the popup is already open the next tap
        // sends the newest gift.
        this.comboClickListener = listener;
        // While the combo popup is up, the gift dialog's top info is hidden; onDismiss below shows
        // it again.
        if (giftDialog != null && giftDialog.isCustomDialogShowing()) {
            giftDialog.hideTopInfo();
        }

        if (popupView == null) {
            // Outside touches and Back are both disabled, so the popup closes only when the
            // countdown ends, when the keyboard opens or when dismissComboPopup runs.
            popupView = new PopupDefaults.PopupBuilder(mRootActivity)
                    .setAutoOpenSoftInput(false)
                    .setAutoDismiss(true)
                    .setEnableDrag(true)
                    .setDestroyOnDismiss(false)
                    .setDismissOnTouchOutside(false)
                    .setDismissOnBackPressed(false)
                    .setCustomView(bottomView)
                    .setPopupCallback(new PopupCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            // Hides the top info again each time the reused popup becomes visible,
                            // not only on the first build.
                            if (giftDialog != null
                                    && giftDialog.isCustomDialogShowing()) {
                                giftDialog.hideTopInfo();
                            }
                        }

                        @Override
                        public void onKeyboardStateChanged(BasePopupView popupView, int height) {
                            // A positive height means the soft keyboard has opened, and the popup
                            // closes to make room for it.
                            if (height > 0 && popupView != null) {
                                popupView.dismiss();
                            }
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            // Pairs with the hideTopInfo calls to bring the dialog's top info back
                            // once the popup is gone.
                            if (giftDialog != null) {
                                giftDialog.showTopInfo();
                            }
                        }
                    })
                    .applyTo(new AttachPopupView(mRootActivity) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_combo_send_gift_pop;
                        }

                        @Override
                        protected void onCreate() {
                            // These views exist only after the popup's own layout has been
                            // inflated, and comboProgress stays null until then, which the update
                            // listener checks.
                            comboFrame = findViewById(R.id.fl_dialog_bottom_gift_combo);
                            comboProgress = findViewById(R.id.cpi_dialog_bottom_gift_combo);
                            comboText = findViewById(R.id.tv_dialog_bottom_gift_combo);
                            comboText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A 50 ms vibration acknowledges the tap before the stored
                                    // listener repeats the send.
                                    VibrateUtils.vibrate(50L);
                                    comboClickListener.onClick(v);
                                }
                            });
                        }

                        @Override
                        public void passTouchThrough(MotionEvent event) {
                            // Forwards touches that land outside the popup when click-through or
                            // touch-through is on. In view mode, while the gift dialog is showing,
                            // only its root among the decor view's children gets the event.
                            // Otherwise every decor child that is not a popup view gets it. In
                            // window mode the whole activity receives the event.
                            PopupInfo info = popupInfo;
                            if (info != null && (info.isClickThrough || info.isTouchThrough)) {
                                if (info.isViewMode) {
                                    ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                                    for (int i = 0; i < decorView.getChildCount(); i++) {
                                        View child = decorView.getChildAt(i);
                                        if (giftDialog != null && giftDialog.isCustomDialogShowing()) {
                                            if (child == giftDialog.findDialogXRoot()) {
                                                child.dispatchTouchEvent(event);
                                            }
                                        } else {
                                            if (child instanceof BasePopupView) continue;
                                            child.dispatchTouchEvent(event);
                                        }
                                    }
                                } else {
                                    getActivity().dispatchTouchEvent(event);
                                }
                            }
                        }
                    });
        }

        // A running countdown has its listeners removed before it is cancelled, because cancel
        // also fires onAnimationEnd, which would dismiss the popup that the new countdown is about
        // to serve.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        // Counts from 100 down to 0 over 2800 ms; with the default easing, the bar reads 50 at the
        // 1400 ms midpoint.
        progressAnimator = ValueAnimator.ofInt(100, 0);
        progressAnimator.setDuration(2800L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (comboProgress != null) {
                    comboProgress.setProgress(value);
                }
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reaching 0 with no further tap closes the popup.
                popupView.dismiss();
            }
        });

        // A dismissed popup is shown again with the new countdown started; a popup that is still
        // showing keeps its place and the bar restarts from 100.
        if (popupView.isDismiss()) {
            popupView.show();
            if (!progressAnimator.isStarted()) {
                progressAnimator.start();
            }
        } else {
            progressAnimator.start();
        }
    }

    /**
     * Copies one recipient's entry into a single-gift receive info. Sender, target, combo, cp and
     * level-up fields come from the entry, and the destination type and room fields come from the
     * shared attachment. The level comes from the caller's levelType. The gift info itself is not
     * set here; both callers add it afterwards.
     */
    private CoreGiftReceiveInfo buildReceiveInfo(CoreMultiGiftAttachment multiGiftAttachment,
                                                 CoreMultiGiftReceiveInfo multiGiftReceiveInfo, int levelType) {
        CoreGiftReceiveInfo giftReceiveInfo = new CoreGiftReceiveInfo();
        giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
        giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
        giftReceiveInfo.setSendGiftLevel(multiGiftReceiveInfo.getSendGiftLevel());
        giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
        giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
        giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
        giftReceiveInfo.setErbanNo(multiGiftReceiveInfo.getErbanNo());
        giftReceiveInfo.setTargetNick(multiGiftReceiveInfo.getTargetNick());
        giftReceiveInfo.setTargetAvatar(multiGiftReceiveInfo.getTargetAvatar());
        giftReceiveInfo.setTargetUid(multiGiftReceiveInfo.getTargetUid());
        giftReceiveInfo.setTargetErbanNo(multiGiftReceiveInfo.getTargetErbanNo());
        giftReceiveInfo.setComboId(multiGiftReceiveInfo.getComboId());
        giftReceiveInfo.setComboNum(multiGiftReceiveInfo.getComboNum());
        giftReceiveInfo.setIsCpGift(multiGiftReceiveInfo.getIsCpGift());
        giftReceiveInfo.setCpAvatar(multiGiftReceiveInfo.getCpAvatar());
        giftReceiveInfo.setCpNick(multiGiftReceiveInfo.getCpNick());
        giftReceiveInfo.setCpLevel(multiGiftReceiveInfo.getCpLevel());
        giftReceiveInfo.setBrotherLevel(multiGiftReceiveInfo.getBrotherLevel());
        giftReceiveInfo.setCpUid(multiGiftReceiveInfo.getCpUid());
        giftReceiveInfo.setToType(multiGiftAttachment.getToType());
        giftReceiveInfo.setRoomId(multiGiftAttachment.getRoomId());
        giftReceiveInfo.setRoomAvatar(multiGiftAttachment.getRoomAvatar());
        giftReceiveInfo.setRoomTitle(multiGiftAttachment.getRoomTitle());
        giftReceiveInfo.setLevel(levelType);
        giftReceiveInfo.setLevelUp(multiGiftReceiveInfo.getLevelUp());
        return giftReceiveInfo;
    }

    /**
     * Each of these views also has an alias getter below; all of them return null until
     * lazyInitView has run.
     */
    public CarAnimLayout getCarAnimLayout() {
        return carAnimLayout;
    }

    public GiftComboViewLayout getGiftComboViewLayout() {
        return giftComboView;
    }

    public GiftLocusView getGiftLocusView() {
        return giftLocusView;
    }

    /**
     * The room's views under the names the banner controller uses: the floating gift locus, the
     * top-level gift effects, the side combo banners and the entry notice (car) layout.
     */
    public GiftLocusView getGameFloatView() {
        return giftLocusView;
    }

    public GiftV2ViewLayout getFirstLevelView() {
        return giftView;
    }

    public GiftComboViewLayout getSideView() {
        return giftComboView;
    }

    public CarAnimLayout getNoticeView() {
        return carAnimLayout;
    }

    public GiftV2ViewLayout getGiftV2ViewLayout() {
        return giftView;
    }

    /**
     * 显示多人礼物动画
     *
     * @param attachment 多人礼物附件
     */
    public void showMultiGift(CoreMultiGiftAttachment attachment) {
        // A null attachment, or one with no receive entries, shows nothing.
        if (attachment == null) {
            return;
        }
        List<CoreMultiGiftReceiveInfo> receiveInfos = attachment.getMultiGiftReceiveInfoList();
        if (receiveInfos == null || receiveInfos.size() == 0) {
            return;
        }
        // Nothing is shown while a game is active in the room.
        if (AvRoomDataManager.get().isActiveGame()) {
            return;
        }
        // The first entry's gift id picks the gift info for the whole batch, and every built
        // receive info gets that same gift info.
        CoreMultiGiftReceiveInfo multiGiftReceiveInfo = receiveInfos.get(0);
        CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class)
                .findGiftInfoById(multiGiftReceiveInfo.getGiftId());
        boolean isCurrentRoom = IMNetEaseManager.get().isCurrentRoom(attachment.getRoomUid());
        // Counts as all-mic only when the gift id resolved to a gift info that reports isAll.
        boolean isAllMicRoom = giftInfo != null && giftInfo.isAll();

        // Entries carrying a message id take this branch whatever the room, always with level 0,
        // and they reach the gift view alone, never the locus or combo views.
        if (!TextUtils.isEmpty(multiGiftReceiveInfo.getMsgId())) {
            List<CoreGiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
            for (CoreMultiGiftReceiveInfo receiveInfo : receiveInfos) {
                CoreGiftReceiveInfo giftReceiveInfo = buildReceiveInfo(
                        attachment,
                        receiveInfo,
                        0);
                giftReceiveInfo.setGiftInfo(giftInfo);
                giftReceiveInfos.add(giftReceiveInfo);
            }
            // 趣味礼物不在礼物视图中显示
            if (giftView != null && !giftInfo.isFunnyGift()) {
                giftView.showGifts(giftReceiveInfos);
            }
        } else if (isCurrentRoom || isAllMicRoom) { // 当前房间或者全麦礼物
            List<CoreGiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
            // Worked levels: an ordinary gift in the current room gives 1 and an all-mic gift
            // there gives 2; a negative gift id adds 2, giving 3 or 4. An all-mic gift from
            // another room stays at 0.
            int levelType = 0;
            if (isCurrentRoom) {
                levelType = isAllMicRoom ? 2 : 1;
                // 礼物 id 为负时等级加 2
                if (giftInfo.getGiftId() < 0) {
                    levelType += 2;
                }
            }
            for (CoreMultiGiftReceiveInfo receiveInfo : receiveInfos) {
                CoreGiftReceiveInfo giftReceiveInfo = buildReceiveInfo(attachment, receiveInfo, levelType);
                giftReceiveInfo.setGiftInfo(giftInfo);
                giftReceiveInfos.add(giftReceiveInfo);
            }

            // The gift view gets every batch that reaches this branch. Only current-room gifts
            // with a positive id go on to the locus and combo views, so a negative-id or
            // other-room gift shows in the gift view alone.
            if (giftView != null) {
                giftView.showGifts(giftReceiveInfos);
            }

            // 当前房间礼物
            if (isCurrentRoom && giftInfo.getGiftId() > 0) {
                // 趣味礼物不显示连击轨迹
                if (giftLocusView != null && !giftInfo.isFunnyGift()) {
                    giftLocusView.showGifts(giftReceiveInfos);
                }
                // Funny gifts still reach the combo banner even though the locus view skips them.
                if (giftComboView != null) {
                    giftComboView.showGiftCombo(giftReceiveInfos);
                }
            }
        }
    }


    /**
     * Closes the combo popup at once. The countdown's listeners are removed before it is cancelled
     * so that its end handler does not run a second dismiss.
     */
    public void dismissComboPopup() {
        if (popupView != null && popupView.isShow()) {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.removeAllListeners();
                progressAnimator.cancel();
            }
            popupView.dismiss();
        }
    }

    /**
     * Asks the existing dialog to save its state and keeps the dialog itself; it does nothing
     * before a dialog exists.
     */
    public void resetGiftDialog() {
        if (giftDialog != null) {
            giftDialog.saveState();
        }
    }

    /**
     * Creates the dialog once with no target (uid 0, empty nick and avatar, single-target off) and
     * reuses it afterwards. A reused dialog is switched out of single-target mode before being
     * shown at the bottom.
     */
    public void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftBottomDialog(mRootActivity, 0L, "", "", false);
            giftDialog.setListener(mRootActivity);
        } else {
            giftDialog.setSingleTarget(false);
        }
        CustomDialog.show(giftDialog).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    /**
     * Returns quietly without room info or a gift. A backpack gift needs a stock of at least
     * giftNum: with 3 left and 5 asked, the insufficient toast shows and nothing is sent. On
     * success, SingleGiftCallback rearms the combo popup.
     */
    public void sendSingleGift(CoreGiftInfo giftInfo, long uid, int giftNum) {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null || giftInfo == null) {
            return;
        }
        if (giftInfo.isBackpackGift() && giftInfo.getCountNum() < giftNum) {
            AppUtil.showToastText(mContext.getString(R.string.your_backpack_is_insufficient));
            return;
        }
        CoreImplManager.getCore(ICoreGiftCore.class).sendRoomSingleUserGift(
                giftInfo,
                uid,
                roomInfo.getUid(),
                giftNum,
                new SingleGiftCallback(this, giftInfo, uid, giftNum));
    }

    public void sendMultiGift(CoreGiftInfo giftInfo, List<CoreMicMemberInfo> micMemberInfos, int giftNum, String fromName) {
        if (giftInfo == null) {
            return;
        }
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        // Only members marked as selected receive the gift, but the whole list goes into the
        // callback, and a repeat filters it again.
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            if (micMemberInfos.get(i).isSelect()) {
                uids.add(micMemberInfos.get(i).getUid());
            }
        }
        // The size is cast to long before multiplying, so the needed stock cannot wrap around as
        // an int. For example, 3 selected members times 10 gifts needs at least 30 in the
        // backpack. With no member selected the need is 0, so the check passes.
        if (giftInfo.isBackpackGift() && giftInfo.getCountNum() < (long) uids.size() * giftNum) {
            AppUtil.showToastText(mContext.getString(R.string.your_backpack_is_insufficient));
            return;
        }
        CoreImplManager.getCore(ICoreGiftCore.class)
                .sendRoomGift(
                        giftInfo,
                        uids,
                        roomInfo.getUid(),
                        giftNum,
                        fromName,
                        new MultiGiftCallback(
                                this,
                                giftInfo,
                                micMemberInfos,
                                giftNum,
                                fromName));
    }

    public void showCarAnim(CarBean carBean) {
        // Null beans are ignored; addCarIfAllowed decides whether the car is actually queued.
        if (carBean == null) {
            return;
        }
        // Errors from addCarIfAllowed are printed and swallowed so a bad car entry cannot crash the room.
        try {
            if (carAnimLayout != null) {
                carAnimLayout.addCarIfAllowed(carBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the tab and type on so the dialog refreshes its gift levels; it does nothing before a
     * dialog exists.
     */
    public void updateGiftDialog(int tabId, int type) {
        if (giftDialog != null) {
            giftDialog.refreshGiftLevel(tabId, type);
        }
    }

    /**
     * Targets one member by parsing the account string with Long.parseLong, which throws
     * NumberFormatException if the account is not numeric. A new dialog gets the target at
     * construction, while a reused dialog gets it through showForSingleTarget. Any combo popup is
     * closed and its countdown stopped before the dialog is shown.
     */
    public void showGiftDialogForMember(CoreIMChatRoomMember chatRoomMember) {
        if (giftDialog == null) {
            giftDialog = new GiftBottomDialog(mRootActivity,
                    Long.parseLong(chatRoomMember.getAccount()),
                    chatRoomMember.getNick(),
                    chatRoomMember.getAvatar(),
                    true);
            giftDialog.setListener(mRootActivity);
        } else {
            giftDialog.showForSingleTarget(
                    Long.parseLong(chatRoomMember.getAccount()),
                    chatRoomMember.getNick(),
                    chatRoomMember.getAvatar());
        }
        dismissComboPopup();
        CustomDialog.show(giftDialog).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        // Views are fetched here and not in the constructor, so all view fields stay null until
        // this runs. The methods that use the four effect views null-check them.
        if (mRootActivity == null) {
            return;
        }

        giftView = mRootActivity.findViewById(R.id.gift_view);
        carAnimLayout = mRootActivity.findViewById(R.id.car_view);
        giftLocusView = mRootActivity.findViewById(R.id.gift_locus_view);
        giftComboView = mRootActivity.findViewById(R.id.gift_combo_view);

        // bottomView must be set before the first showComboPopup, because the popup is built from
        // it only once.
        bottomView = mRootActivity.findViewById(R.id.view_fragment_home_party_room_mvp_bottom);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onCustomAttachment(CoreIMCustomAttachment attachment) {

    }

    @Override
    public void setVisible(int v) {
        super.setVisible(v);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, then releases or clears each effect view. The dialog's listener is
        // detached before the dialog is released and set to null, so a later show method would
        // build a new dialog.
        CoreManager.removeClient(this);
        super.onDestroy();
        if (giftView != null) {
            giftView.release();
        }
        if (carAnimLayout != null) {
            carAnimLayout.release();
        }
        if (giftLocusView != null) {
            giftLocusView.reset();
        }
        if (giftComboView != null) {
            giftComboView.clearGiftCombo();
        }
        if (giftDialog != null) {
            giftDialog.setListener(null);
            giftDialog.release();
            giftDialog = null;
        }
    }
}
