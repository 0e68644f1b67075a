/*
 * Builds the DialogButton entries used in a voice room's profile and mic menus, each pairing a
 * label, a click action and icon drawables. Most factories just wrap a listener supplied by the
 * caller. The profile, report, kick-out and leave-mic items build their own actions. The report
 * item opens a second menu of five categories, and each one sends reportUser with type 1 and a
 * category code. The kick-out item runs permission checks and then opens KickOutDurationPopup,
 * where the user picks a duration from a list supplied by VersionsCore; confirming sends
 * kickMember for the target account.
 */
package com.talvevex.kc.room.avroom.other;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.KickMinuteBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import app.popup.PopupDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p> 工厂类 创建选择控件</p>
 *
 */
public class BtnItemFactory {

    /**
     * 创建个人信息对话框选择项
     *
     * @param context 上下文
     * @param account 用户账号
     * @return DialogButton
     */
    public static DialogButton createProfileItem(Context context,
                                                 String account) {
        // The account string is converted to a uid only when the item is clicked, and that uid
        // opens the user info dialog.
        return new DialogButton(context.getString(R.string.info), () -> ClientUtils.showUserInfoDialog(context, AccountUtils.toUid(account)), R.drawable.ic_mic_operation_profile);
    }

    /**
     * 创建举报对话框选项
     *
     * @param cxt      上下文
     * @param roomType 未使用
     * @param resId    选项文字
     * @param uid      想要举报的目标用户id
     * @return DialogButton
     */
    public static DialogButton createReportItem(final Context cxt, int roomType,
                                                final String resId, long uid
    ) {
        // The label is the passed string itself, not a resource lookup. The category list is built
        // fresh on every click.
        DialogButton itemClickListener = new DialogButton(resId ,() -> {
            // With a null context the click does nothing.
            if (cxt != null) {
                List<DialogButton> items = new ArrayList<>();
                DialogButton itemPolitical =
                        new DialogButton(cxt.getString(R.string.home_party_report_politically_sensitive), () -> {
                            reportUserTypeOne(cxt, 1, uid);
                        });
                DialogButton itemPorn =
                        new DialogButton(cxt.getString(R.string.home_party_report_pornographic_and_vulgar), () -> {
                            reportUserTypeOne(cxt, 2, uid);
                        });
                DialogButton itemAdHarassment =
                        new DialogButton(cxt.getString(R.string.home_party_report_advertising_harassment), () -> {
                            reportUserTypeOne(cxt, 3, uid);
                        });
                DialogButton itemPersonalAttack =
                        new DialogButton(cxt.getString(R.string.home_party_report_personal_attack), () -> {
                            reportUserTypeOne(cxt, 4, uid);
                        });
                DialogButton itemChildEndangerment =
                        new DialogButton(cxt.getString(R.string.home_party_report_child_endangerment), () -> {
                            // Codes sent as reportType are 1 to 4 in list order, then 8 for the
                            // last category.
                            reportUserTypeOne(cxt, 8, uid);
                        });
                items.add(itemPolitical);
                items.add(itemPorn);
                items.add(itemAdHarassment);
                items.add(itemPersonalAttack);
                items.add(itemChildEndangerment);
                // The dialog manager comes from whichever of the two activity base classes the
                // context is. For any other context dm stays null and no menu is shown.
                DialogManager dm = null;
                if (cxt instanceof AbsCommonMvpActivity) {
                    dm = ((AbsCommonMvpActivity) cxt).getDialogManager();
                } else if (cxt instanceof AbsBaseActivity) {
                    dm = ((AbsBaseActivity) cxt).getDialogManager();
                }
                if (dm != null) {
                    dm.showCommonPopupDialog(items, cxt.getString(R.string.common_cancel));
                }
            }
        });
        return itemClickListener;
    }

    /**
     * 创建开麦按钮
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createOpenMicItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.mic_open), clickListener, 0, R.drawable.ic_mic_profile_mic_open);
    }

    /**
     * 创建闭麦按钮
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createMuteMicItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.mic_mute), clickListener, 0, R.drawable.ic_mic_profile_mic_mute);
    }

    /**
     * 已禁言
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createEnableChatItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.enable_chat), clickListener, 0, R.drawable.ic_mic_profile_enable_chat);
    }

    /**
     * 未禁言
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createDisableChatItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.disable_chat), clickListener, 0, R.drawable.ic_mic_profile_disable_chat);
    }

    /**
     * 抱他下麦
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createDownMicItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.embrace_down_mic), clickListener, R.drawable.ic_operation_down_mic, R.drawable.ic_mic_profile_others_leave_mic);
    }

    /**
     * 踢出房间
     *
     * @param context      上下文
     * @param account      被踢用户account
     * @param isAdmin      对方是否是管理员
     * @param clickListener select item click callback
     * @param ignoreTip    是否忽略弹框提示
     * @return DialogButton
     */
    public static DialogButton createKickOutItem(Context context, String account, boolean isAdmin,
                                                 DialogButton.ClickListener clickListener, boolean ignoreTip) {
        return new DialogButton(context.getString(R.string.kick_out_of_the_room), () -> {
            // The mic-blocking check runs only when the target is currently on a mic, and it uses
            // that user's mic position.
            if (AvRoomDataManager.get().isOnMic(account)&&ClientUtils.checkRoomOperationBlocked(AvRoomDataManager.get().getMicPosition(account), ignoreTip)) {
                return;
            }
            // Only after both checks pass is the caller's listener notified and the popup shown,
            // so a blocked or forbidden kick never reaches clickListener.
            if (TextUtils.isEmpty(account) || ClientUtils.checkOperateForbidden(account, isAdmin)) {
                return;
            }
            if (clickListener != null)
                clickListener.onItemClick();
            // The same context is passed twice: once as the popup's host and once for the duration
            // list's layout manager.
            new PopupDefaults.PopupBuilder(context)
                    .setAutoOpenSoftInput(Boolean.TRUE)
                    .setMinWidth(Color.parseColor("#000000"))
                    .setPopupWidth(AppUtil.dpToPx(300.0F))
                    .applyTo(new KickOutDurationPopup(context, context, account))
                    .show();
        }, 0, R.drawable.ic_mic_profile_kick_out_room);
    }

    /**
     * 送礼物
     *
     * @param context      上下文
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createGiftItem(Context context, DialogButton.ClickListener clickListener) {
        return new DialogButton(context.getString(R.string.gift_action), clickListener, R.drawable.ic_mic_operation_send_gift);
    }

    /**
     * 离开麦位
     */
    public static DialogButton createLeaveMicItem() {
        return new DialogButton(BaseApp.getInstance().getString(R.string.leave_mic_text), () -> {
            // Looks up the current user's mic position and leaves it through the SDK call. The
            // null callback means no result is handled here.
            long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            IMNetEaseManager.get().downMicroPhoneBySdk(AvRoomDataManager.get().getMicPosition(currentUid), null);
        }, R.drawable.ic_mic_operation_leave_mic);
    }

    /**
     * 锁麦
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createLockMicItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.lock_mic), clickListener, R.drawable.ic_mic_operation_lock, R.drawable.ic_mic_profile_lock);
    }

    /**
     * 解锁麦
     *
     * @param clickListener select item click callback
     * @return DialogButton
     */
    public static DialogButton createUnlockMicItem(DialogButton.ClickListener clickListener) {
        return new DialogButton(BaseApp.getInstance().getString(R.string.unlock_mic), clickListener, R.drawable.ic_mic_operation_unlock, R.drawable.ic_mic_profile_lock);
    }

    public static void reportUser(Context context, int type, int reportType, long uid) {
        // Request parameters are the defaults plus type, category, the reporter's cached phone
        // number (empty when there is no cached login info), the reporter's uid and the target
        // uid, all as strings.
        Map param = CoreParamUtil.getDefaultParam();
        param.put("reportType", "" + reportType);
        param.put("type", String.valueOf(type));
        param.put("phoneNo", CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null ? "" : CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone());
        param.put("reportUid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        param.put("uid", String.valueOf(uid));
        RxNetClient.getInstance().request(UriProvider.reportUserUrl(), param, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                String toast = AppUtil.getString(R.string.common_something_wrong);
                AppUtil.showToast(toast);
            }

            @Override
            public void onResponse(JSONObject response) {
                // A success toast is shown only for code 200, using the server message or the
                // default text when that message is empty. A null response, any other code or a
                // request error shows the generic error toast.
                if (response != null && response.optInt("code") == 200) {
                    String message = response.optString("message");
                    AppUtil.showToast(TextUtils.isEmpty(message) ? AppUtil.getString(R.string.home_party_report_cuccess) : message);
                } else {
                    String toast = AppUtil.getString(R.string.common_something_wrong);
                    AppUtil.showToast(toast);
                }
            }
        });
    }

    public static void reportUserTypeOne(Context context, int reportType, long uid) {
        // Type 1 is the variant the report menu in createReportItem uses.
        reportUser(context, 1, reportType, uid);
    }

    public static void reportUserTypeTwo(Context context, int reportType, long uid) {
        // Same request with type 2.
        reportUser(context, 2, reportType, uid);
    }

    /**
     * Centered popup that lists kick durations as checkboxes. selectedIndex and the beans' checked
     * flags are kept in step, so exactly one entry is checked.
     */
    static class KickOutDurationPopup extends CenterPopupView
    {
        BaseQuickAdapter<KickMinuteBean, BaseViewHolder> minuteAdapter;
        List<KickMinuteBean> kickMinutes;
        int selectedIndex;

        @Override
        protected int getImplLayoutId()
        {
            return R.layout.layout_kick_out_room_popup;
        }

        @Override
        protected void init()
        {
            //默认选中第一项
            kickMinutes = CoreImplManager.getCore(VersionsCore.class).getKickMinuteList();
            selectedIndex = 0;
            for (int i = 0;i < kickMinutes.size();i++)
            {
                kickMinutes.get(i).setChecked(i == 0);
            }
            super.init();
        }

        @Override
        protected void onCreate()
        {
            RecyclerView recyclerView = findViewById(R.id.rv_layout_out_room_pupup);
            recyclerView.setLayoutManager(new LinearLayoutManager(listContext));
            minuteAdapter = new BaseQuickAdapter<KickMinuteBean, BaseViewHolder>(R.layout.item_kick_out_room_popup,
                    kickMinutes)
            {
                @Override
                protected void convert(BaseViewHolder helper,KickMinuteBean item)
                {
                    AppCompatCheckBox cb = helper.getView(R.id.rb_item_kick_out_room_popup);
                    cb.setChecked(item.isChecked());
                    cb.setText(item.getContent());
                }
            };
            minuteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(BaseQuickAdapter adapter,View view,int position)
                {
                    // Tapping the already-selected row does nothing. Otherwise every flag is
                    // rewritten and the whole list is redrawn, so the previous checkbox clears.
                    if (selectedIndex == position)
                    {
                        return;
                    }
                    selectedIndex = position;
                    for (int i = 0;i < kickMinutes.size();i++)
                    {
                        kickMinutes.get(i).setChecked(i == position);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(minuteAdapter);
            findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clients are notified before the kick request is sent. The popup closes right
                    // away without waiting for the response.
                    CoreManager.notifyClients(ICoreBtnItemClient.class,"onCoreBtnItemOperationComplete");
                    long minutes = kickMinutes.get(selectedIndex).getMinutes();
                    IMNetEaseManager.get().kickMember(targetUid, minutes,
                            new RxNetClient.ResponseCallback<SafeJsonObject>()
                    {
                        @Override
                        public void onError(Exception e)
                        {
                            AppUtil.showToast(e.getMessage());
                        }

                        @Override
                        public void onResponse(SafeJsonObject jsonRes)
                        {
                            // A response with nonzero errno shows its errmsg. A network error
                            // shows the exception message.
                            if (jsonRes.getIntSafe("errno") != 0)
                            {
                                AppUtil.showToast(jsonRes.getStringOrEmpty("errmsg"));
                            }
                        }
                    });
                    dismiss();
                }
            });
        }

        /**
         * Used only to build the duration list's LinearLayoutManager.
         */
        private final Context listContext;

        /**
         * Account string of the member to kick, passed through from createKickOutItem.
         */
        private final String targetUid;

        KickOutDurationPopup(Context context,Context listContext,String targetUid)
        {
            super(context);
            this.listContext = listContext;
            this.targetUid = targetUid;
        }
    }

}
