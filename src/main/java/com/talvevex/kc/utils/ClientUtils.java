/*
 * Static helpers for room screens: invite popups for couple, birthday and brother requests,
 * user-info and web dialogs, role and feature-conflict checks, mic locking and kicking, countdown
 * formatting and typed navigation. Most checks read the shared AvRoomDataManager singleton and the
 * current uid from the auth core at call time, so their answer follows whatever room state is
 * loaded when they run. A check that refuses an action shows its own toast before returning, so
 * callers only branch on the returned flag or code. The popups send the user's answer with
 * RxNetClient, report the outcome through toasts, and for couple and brother answers also post a
 * BoolValue on the EventBus. lockMicPosition builds on checkOperateForbiddenStrict and
 * confirmKickOutFromMic, sending the final request through ReUsedSocketManager.
 */
package com.talvevex.kc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bean.BoolValue;
import callback.PopupCallback;
import app.config.AppEnvironment;
import org.greenrobot.eventbus.EventBus;
import app.popup.PopupDefaults;
import app.proxy.DebugHandlerProxy;
import app.util.ResourceUtils2;
import app.util.StringUtils2;

import com.ayome.sg.R;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lxj.xpopup.core.CenterPopupView;
import com.talvevex.kc.room.avroom.other.BtnItemFactory;
import com.talvevex.kc.room.widget.dialog.HalfWebBindView;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.ui.web.WebViewJsBridge;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomTipAttachment;
import com.xiaofeng.xchat_core.interfaces.IBlockListener;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.CoreUtils;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.view.BaseWebView;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so every call works only from its arguments and from singletons it reads on
 * that call; nothing is cached between calls.
 */
public class ClientUtils {

    //cp邀请的弹窗
    public static void showCpInvite(Context context, long cpRecordId, String nickAvatar, String nickname, long uid, String userAvatar) {
        // Passing a null PopupCallback means the builder gets no lifecycle listener; the popup
        // otherwise behaves exactly like the listener variant.
        showCpInviteWithListener(context, cpRecordId, nickAvatar, nickname, uid, userAvatar, null);
    }

    //cp邀请的弹窗
    public static void showCpInviteWithListener(Context context, long cpRecordId, String nickAvatar, String nickname, long uid, String userAvatar, PopupCallback listener) {
        // Back press and touches outside are both disabled, so the popup closes only through the
        // Later button or a successful server reply inside respondCpInvite; a failed or non-200
        // reply leaves it on screen.
        new PopupDefaults.PopupBuilder(context)
                .setAutoOpenSoftInput(true)
                .setHasShadowBg(false)
                .setDismissOnBackPressed(false)
                .setDismissOnTouchOutside(false)
                .setPopupWidth(AppUtil.dpToPx(320))
                .setPopupCallback(listener)
                .applyTo(new CenterPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_room_cp_invite_popup;
                    }

                    @Override
                    protected void onCreate() {
                        UserHeaderLayout uhl_sender = findViewById(R.id.uhl_layout_room_cp_invite_popup_sender);
                        UserHeaderLayout uhl_receiver = findViewById(R.id.uhl_layout_room_cp_invite_popup_receiver);
                        TextView tv_content = findViewById(R.id.tv_layout_room_cp_invite_popup_content);
                        TextView tv_accept = findViewById(R.id.tv_layout_room_cp_invite_popup_accept);
                        TextView tv_reject1 = findViewById(R.id.tv_layout_room_cp_invite_popup_reject);
                        TextView tv_reject2 = findViewById(R.id.tv_layout_room_cp_invite_popup_reject2);
                        TextView tv_return = findViewById(R.id.tv_layout_room_cp_invite_popup_return);
                        TextView tv_later = findViewById(R.id.tv_layout_room_cp_invite_popup_latter);

                        // The invite text is a formatted resource filled with the sender's
                        // nickname and uid and then parsed as HTML, so markup inside the resource
                        // string is rendered rather than shown literally.
                        uhl_sender.loadImage(nickAvatar);
                        String content = AppUtil.getAppStringFormatted(R.string.room_cp_invite_request_content, nickname, uid);
                        tv_content.setText(Html.fromHtml(content));
                        uhl_receiver.loadImage(userAvatar);

                        // A single listener serves all five buttons and dispatches on the clicked
                        // view's id, so a new button must be both matched here and registered
                        // below.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_layout_room_cp_invite_popup_accept) {
                                    respondCpInvite(1);
                                } else if (v.getId() == R.id.tv_layout_room_cp_invite_popup_reject) {
                                    // The first reject tap makes no request: it swaps accept and
                                    // first reject for the confirm-reject and return buttons and
                                    // changes the text, giving a two-step rejection.
                                    tv_accept.setVisibility(INVISIBLE);
                                    tv_reject1.setVisibility(INVISIBLE);
                                    tv_reject2.setVisibility(VISIBLE);
                                    tv_return.setVisibility(VISIBLE);
                                    String rejectContent = AppUtil.getAppStringFormatted(R.string.room_cp_invite_reject_content, nickname, uid);
                                    tv_content.setText(Html.fromHtml(rejectContent));
                                } else if (v.getId() == R.id.tv_layout_room_cp_invite_popup_reject2) {
                                    // Only the second, confirming reject tap sends status 2 to the
                                    // server.
                                    respondCpInvite(2);
                                } else if (v.getId() == R.id.tv_layout_room_cp_invite_popup_return) {
                                    // Return undoes the first reject step, restoring the original
                                    // request text and the accept and first reject buttons, with
                                    // nothing sent.
                                    String requestContent = AppUtil.getAppStringFormatted(R.string.room_cp_invite_request_content, nickname, uid);
                                    tv_content.setText(Html.fromHtml(requestContent));
                                    tv_accept.setVisibility(VISIBLE);
                                    tv_reject1.setVisibility(VISIBLE);
                                    tv_reject2.setVisibility(INVISIBLE);
                                    tv_return.setVisibility(INVISIBLE);
                                } else if (v.getId() == R.id.tv_layout_room_cp_invite_popup_latter) {
                                    // Later only closes the popup and clears the cached couple
                                    // attachment; no answer is posted to the server, so the invite
                                    // stays unanswered there.
                                    dismiss();
                                    AvRoomDataManager.get().setCpAttachment(null);
                                }
                            }
                        };
                        tv_accept.setOnClickListener(listener);
                        tv_reject1.setOnClickListener(listener);
                        tv_reject2.setOnClickListener(listener);
                        tv_return.setOnClickListener(listener);
                        tv_later.setOnClickListener(listener);
                    }

                    // status 1 is sent by the accept button and 2 by the confirming reject,
                    // together with the current uid and the invite's cpRecordId captured from the
                    // outer method.
                    private void respondCpInvite(int status) {
                        Map<String, String> params = CoreParamUtil.getDefaultParam();
                        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                        params.put("cpRecordId", cpRecordId + "");
                        params.put("status", status + "");

                        RxNetClient.getInstance().post(UriProvider.coupleBecome(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onResponse(SafeJsonObject safeJsonObject) {
                                // A null response does nothing, so the popup stays open and the
                                // user can tap again.
                                if (safeJsonObject != null) {
                                    int code = safeJsonObject.optInt("code");
                                    if (code == 200) {
                                        JSONObject object = safeJsonObject.optJSONObject("data");
                                        // When data is missing the tip toast and the event are
                                        // skipped, but the attachment is still cleared and the
                                        // popup still dismissed because code was 200.
                                        if (object != null) {
                                            AppUtil.showToastText(object.optString("tipsMsg"));
                                            // Subscribers receive true only for an accepted
                                            // invite; a confirmed rejection posts false.
                                            EventBus.getDefault().post(new BoolValue(status == 1));
                                        }
                                        AvRoomDataManager.get().setCpAttachment(null);
                                        dismiss();
                                    } else {
                                        // Any code other than 200 shows the server's message and
                                        // keeps the popup open, leaving the buttons usable for a
                                        // retry.
                                        AppUtil.showToastText(safeJsonObject.optString("message"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 创建底部半屏WebView对话框
     */
    public static CustomDialog createHalfWebDialog(final Context context, final String url, float top) {
        // The dialog is shown at the bottom as soon as it is built; top is handed to
        // HalfWebBindView, and the returned dialog lets the caller dismiss it later.
        CustomDialog dialog = CustomDialog.show(new HalfWebBindView(url, top), CustomDialog.ALIGN.BOTTOM);
        return dialog;
    }

    /**
     * 显示底部半屏WebView对话框
     */
    public static void showHalfWebDialog(final Context context, final String url) {
        // Uses a top value of 0 and keeps no reference to the shown dialog.
        CustomDialog dialog = createHalfWebDialog(context, url, 0);
    }

    /**
     * 操作前判断对方是否是权限人（房主/管理等）
     */
    public static boolean checkOperateForbidden(String account, boolean isSuperAdmin) {
        // notHasSelf is false here, so a super-admin caller is still stopped from acting on a room
        // admin.
        return checkOperateForbiddenStrict(account, isSuperAdmin, false);
    }

    /**
     * Returns true, after showing a toast, when the current user may not act on the account.
     * Example: caller is an admin, target is an admin, neither is owner or super admin, so the
     * admin-vs-admin branch returns true.
     */
    public static boolean checkOperateForbiddenStrict(String account, boolean isSuperAdmin, boolean notHasSelf) {
        // An empty account is never forbidden and falls through to false.
        if (!TextUtils.isEmpty(account)) {
            // A super-admin target blocks every caller, the room owner included, because this test
            // comes before the owner test.
            if (isSuperAdmin) {  //对方是超管
                AppUtil.showToastText(StringUtils.getString(R.string.cant_operate_super_admin));
                return true;
            }
            // A caller who is the room owner skips all the role tests below and can act on anyone
            // except a super admin.
            if (!AvRoomDataManager.get().isRoomOwner()) {
                boolean roomOwner = AvRoomDataManager.get().isRoomOwner(account);
                boolean roomAgencyOwner = AvRoomDataManager.get().isRoomAgencyOwner(account);
                boolean roomAdmin = AvRoomDataManager.get().isRoomAdmin(account);
                // Owner and agency-owner targets are protected from every non-owner caller, super
                // admins included.
                if (roomOwner || roomAgencyOwner) {
                    AppUtil.showToastText(StringUtils.getString(R.string.cant_operate_room_owner));
                    return true;
                } else if (AvRoomDataManager.get().isSuperAdmin()) {
                    //当前是超管，对方是管理员时屏蔽操作
                    if (!notHasSelf && roomAdmin) {
                        // Reached only when the caller is a super admin; notHasSelf true lets the
                        // super admin act on admins, which is what lockMicPosition asks for.
                        AppUtil.showToastText(StringUtils.getString(R.string.cant_operate_room_admin));
                        return true;
                    }
                } else if (AvRoomDataManager.get().isRoomAdmin() && roomAdmin) {
                    //当前是管理员，对方也是管理员时屏蔽操作
                    AppUtil.showToastText(StringUtils.getString(R.string.cant_operate_room_admin));
                    // An admin may still act on ordinary members; only another admin, owner or
                    // super admin is protected from them.
                    return true;
                }
            }
        }
        return false;
    }

    // 显示用户信息对话框
    public static void showUserInfoDialog(Context context, long uid) {
        // The dialog fragment is created before the context check, but is only shown when the
        // context is an AbsCommonMvpActivity, since its fragment manager is needed.
        BaseDialogFragment2 dialog = UserInfoDialog.newInstanceByUid(uid);
        if (context instanceof AbsCommonMvpActivity)
            dialog.show(((AbsCommonMvpActivity) context).getSupportFragmentManager(), "UserInfoDialogFragment");
    }

    /**
     * Same activity check as above, but the dialog is created only after the check and shown
     * through AppUtil.showDialog with the listener attached.
     */
    public static void showUserInfoDialogWithListener(Context context, long uid, UserInfoDialog.UserInfoDialogListener listener) {
        if (context instanceof AbsCommonMvpActivity) {
            UserInfoDialog dialog = UserInfoDialog.newInstanceWithListener(uid, listener);
            AppUtil.showDialog(((AbsCommonMvpActivity) context).getSupportFragmentManager(), dialog, "UserInfoDialogFragment");
        }
    }

    public static void showUserInfoDialogWithFlags(Context context, long uid, boolean isBanVoice, boolean isBanRoom, boolean isSuperAdmin) {
        showUserInfoDialogFull(context, uid, isBanVoice, isBanRoom, isSuperAdmin, null);
    }

    /**
     * All user-info variants share the tag "UserInfoDialogFragment"; this one also forwards the
     * target's voice-ban, room-ban and super-admin flags for the dialog to use.
     */
    public static void showUserInfoDialogFull(Context context, long uid, boolean isBanVoice, boolean isBanRoom, boolean isSuperAdmin, UserInfoDialog.UserInfoDialogListener listener) {
        if (context instanceof AbsCommonMvpActivity) {
            UserInfoDialog dialog = UserInfoDialog.newInstanceWithFlags(uid, true, isBanVoice, isBanRoom, isSuperAdmin, listener);
            AppUtil.showDialog(((AbsCommonMvpActivity) context).getSupportFragmentManager(), dialog, "UserInfoDialogFragment");
        }
    }

    /**
     * Expects the clicked view's tag to carry the CoreChatRoomMessage; any other tag, or a null
     * context or view, is silently ignored.
     */
    public static void showUserInfoFromMessage(Context context, View v) {
        if (context != null && v != null && v.getTag() != null && v.getTag() instanceof CoreChatRoomMessage) {
            CoreChatRoomMessage message = (CoreChatRoomMessage) v.getTag();
            // Room tip messages never open a user card.
            if (message != null && !"ChatRoomTip".equalsIgnoreCase(message.getRoute())) {
                String uid = "";
                // For report-route messages the uid comes from the attachment, chosen by its first
                // type value, rather than straight from the sender.
                if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                    CoreIMCustomAttachment attachment = message.getAttachment();
                    // Room tips and follow notices carry their own uid; the gift-header type uses
                    // the gift receiver's uid; gift and lucky-bag types use the sender's account.
                    // Any other attachment type leaves uid empty, so no dialog opens.
                    if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_ROOM_TIP || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_FOLLOW_USER) {
                        CoreRoomTipAttachment roomTipAttachment = (CoreRoomTipAttachment) attachment;
                        uid = roomTipAttachment.getUid() + "";
                    } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT) {
                        CoreGiftAttachment giftAttachment = (CoreGiftAttachment) attachment;
                        uid = giftAttachment.getGiftRecieveInfo().getUid() + "";
                    } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT) {
                        uid = message.getImChatRoomMember().getAccount();
                    } else if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG) {
                        uid = message.getImChatRoomMember().getAccount();
                    }
                } else {
                    // Ordinary messages open the sender's card when the message has a member.
                    if (message.getImChatRoomMember() != null) {
                        uid = message.getImChatRoomMember().getAccount();
                    }
                }
                // Both an empty uid and an unmatched attachment type end here with no dialog.
                if (!TextUtils.isEmpty(uid)) {
                    CoreIMChatRoomMember member = message.getImChatRoomMember();
                    // The ban and super-admin flags always come from the message's member, even
                    // when uid was taken from the attachment, such as the gift receiver.
                    if (member != null) {
                        showUserInfoDialogWithFlags(context, AccountUtils.parseUid(uid), member.isBanVoice(), member.isMsgMute(), member.isIs_super_admin());
                    } else {
                        showUserInfoDialog(context, AccountUtils.parseUid(uid));
                    }
                }
            }
        }
    }

    /**
     * 底部规则网页弹窗
     */
    public static void showRuleWebDialog(final Context context, int layoutId, String url, final int height) {
        // Shows a bottom web dialog of the given layout; the layout must contain fl_rule_web, and
        // may contain iv_rule_close. height is in dp and is applied after the dialog is shown.
        CustomDialog dialog = CustomDialog.show(new OnBindView<CustomDialog>(layoutId) {
            // These fields live on the OnBindView instance, so each dialog gets its own WebView
            // and JS bridge.
            private WebViewJsBridge jsInterface;
            private BaseWebView.JsInterfaceHandler jsInterfaceHandler;
            private BaseWebView wv_content;

            @Override
            public void onBind(CustomDialog b, View v) {
                // The dismiss callback is registered before jsInterfaceHandler is assigned; this
                // works because it only runs on dismiss, by which time onBind has set the handler.
                b.setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        // The WebView is released under the same interface name the handler
                        // reports, "android", so the bridge registered for the page is the one
                        // removed.
                        WebViewUtils.releaseWebView(wv_content, jsInterfaceHandler.getJsInterfaceName());
                        wv_content = null;
                        super.onDismiss(dialog);
                    }
                });

                jsInterfaceHandler = new BaseWebView.JsInterfaceHandler() {
                    /**
                     * 清除JS接口对象
                     */
                    @Override
                    public void clear() {
                        // Resets and drops the bridge so that the next getJsInterfaceObject call
                        // builds a fresh one.
                        if (jsInterface != null) {
                            jsInterface.reset();
                            jsInterface = null;
                        }
                    }

                    @Override
                    public String getJsInterfaceName() {
                        return "android";
                    }

                    @Override
                    public Object getJsInterfaceObject() {
                        if (jsInterface == null) {
                            // Built lazily on first request; the context is cast to
                            // AppCompatActivity, so callers must pass an activity of that type or
                            // the cast throws.
                            jsInterface = new WebViewJsBridge(wv_content, (AppCompatActivity) context);
                        }
                        return jsInterface;
                    }
                };

                ImageView close = v.findViewById(R.id.iv_rule_close);
                // The close button is optional in the layout; without it the dialog closes only by
                // the dialog's own means.
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            b.dismiss();
                        }
                    });
                }

                FrameLayout fl_web = v.findViewById(R.id.fl_rule_web);
                // Built with the application context rather than the activity; a null result means
                // no WebView is available on the device.
                wv_content = BaseWebView.create(context.getApplicationContext());
                if (wv_content == null) {
                    AppUtil.showToastRes(R.string.webview_is_not_installed);
                    // Returning here leaves the bottom dialog open with an empty web area and only
                    // the toast shown.
                    return;
                }
                // Software rendering plus a fully transparent background lets the dialog layout
                // show through behind the page.
                wv_content.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 软件渲染
                wv_content.setBackgroundColor(Color.TRANSPARENT);
                wv_content.setBackgroundDrawable(new ColorDrawable(0));
                wv_content.getBackground().setAlpha(0);
                wv_content.setJsHandler(jsInterfaceHandler);

                fl_web.addView(wv_content);

                // The raw url is passed through WebAppUtils.getUrl before loading rather than
                // loaded as given.
                wv_content.loadUrl(WebAppUtils.getUrl(url));
            }
        }, CustomDialog.ALIGN.BOTTOM);
        // Height is converted from dp to pixels; for example 400 dp becomes 400 times the screen
        // density in pixels.
        dialog.setHeight(ScreenUtils.dpToPx(height));
    }


    /**
     * 格式化倒计时：将两个毫秒时间之差转换为分:秒格式。
     *
     * @param startTime 开始时间（毫秒）
     * @param endTime   结束时间（毫秒）
     * @param flag      未使用
     * @return 格式化后的倒计时字符串
     */
    public static String formatCountdown(long startTime, long endTime, int flag) {
        // A negative start, or a start later than the end, yields "00:00" instead of a negative
        // countdown.
        if (startTime > endTime || startTime < 0) {
            return "00:00";
        }

        // Only startTime is truncated to whole seconds before subtracting. Example: start 1500,
        // end 65000 gives 65000 - 1000 = 64000 ms.
        long cha = endTime - startTime / 1000 * 1000;
        long minute = cha / 60000;  // 1分钟 = 60000毫秒
        // The remainder under a minute is turned into whole seconds: 64000 % 60000 = 4000, giving
        // 4, so the example returns "01:04".
        long second = (long) (cha % 60000 / 1000f);  // 秒

        String mm = "";
        // Minutes are padded to two digits but not capped; 6000000 ms gives minute 100 and the
        // result "100:00".
        if (minute < 10) {
            mm = mm + "0";
        }
        mm = mm + minute + ":";

        String ss = "";
        if (second < 10) {
            ss = ss + "0";
        }
        ss = ss + second;

        return mm + ss;
    }

    /**
     * 按名称启动应用内ui包下的Activity，并传递参数。
     */
    private static void startActivityByName(Context context, String activityName, SafeJsonObject params) {
        // A blank name or null context does nothing, without any error or toast.
        if (StringUtils2.isNotEmpty(activityName) && context != null) {
            Intent intent = null;
            try {
                // The activity class is looked up at runtime as the app package plus ".ui." plus
                // activityName, so the name must include any subpackage below ui.
                String temp = context.getPackageName() + ".ui." + activityName;
                intent = new Intent(context, Class.forName(temp));  // 动态类加载
                // 添加参数（如果有）
                if (params != null && params.getKeyArray().length > 0) {
                    for (String key : params.getKeyArray()) {
                        intent.putExtra(key, params.getStringOrEmpty(key));
                    }
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                // An unknown class name is only printed; no activity starts and the caller is not
                // told.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据类型跳转：1启动页面 2进入房间 3打开网页 4外部链接
     */
    public static void jumpByType(Context context, int type, String address, String activityName, SafeJsonObject params) {
        // These locals are final and initialised with constants, which is what lets them serve as
        // case labels below.
        final int jumpType1 = 1;  // 启动页面
        final int jumpType2 = 2;  // 进入房间
        switch (type) {
            case 4:
                //外部跳转链接
                PageNavigator.openExternalIntentUri(address);
                break;
            case 3:
                //打开网页
                if (StringUtils2.isNotEmpty(address) && context != null) {
                    // Web pages need a non-empty address and a context; otherwise nothing happens.
                    WebViewActivity.startWebView(context, address);
                }
                break;
            case jumpType2:
                //进入房间
                if (StringUtils2.isNotEmpty(address) && context != null) {
                    // The address is read as a numeric id through AccountUtils.parseUid before
                    // joining the room.
                    PageNavigator.joinAvRoom(context, AccountUtils.parseUid(address), 1000);
                }
                break;
            case jumpType1:
                //启动Activity
                startActivityByName(context, activityName, params);
                break;
            default:
                // Any type other than 1 to 4 is ignored.
                return;
        }
    }

    public static void blockRoom(long roomUid, RxNetClient.ResponseCallback callback) {
        // Delegates directly to CoreUtils; the callback receives the raw response.
        CoreUtils.blockRoom(roomUid, callback);
    }

    public static void blockUser(long uid, long targetUid, IBlockListener listener) {
        // Delegates directly to CoreUtils, with the listener told of the outcome.
        CoreUtils.blockUser(uid, targetUid, listener);
    }

    /**
     * 检查房间功能是否可用
     *
     * @param type      功能类型：1=游戏PK，2=派对游戏，3=团战，4=计算器
     */
    public static boolean isRoomFunctionAvailable(int type) {
        // With no menu bean, the title used in refusal toasts comes from the type alone.
        return checkRoomFunctionAvailable(type, null);
    }

    /**
     * Types are 1 game PK, 2 party game, 3 team battle, 4 calculator. Returns false, after a toast
     * naming the running feature and the requested one, when another feature is already running.
     */
    public static boolean checkRoomFunctionAvailable(int type, GameMenuBean bean) {
        String currentTitle = "";
        switch (type) {
            case 1:
                currentTitle = AppUtil.getAppString(R.string.room_function_menu_game_pk);
                break;
            case 2:
                currentTitle = AppUtil.getAppString(R.string.room_function_menu_party_game);
                break;
            case 3:
                currentTitle = AppUtil.getAppString(R.string.team_battle_title);
                break;
            case 4:
                currentTitle = AppUtil.getAppString(R.string.room_function_menu_calculate);
                break;
        }
        // A menu bean's game name replaces the type-based title, so a type outside 1 to 4 still
        // gets a title when a bean is given.
        if (bean != null) {
            currentTitle = bean.getGameName();
        }
        // In a birthday room only the calculator and game PK are checked, and each blocks the
        // other.
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            // Example: the calculator is running and type 1 is asked, so the toast names the
            // calculator and game PK and the call returns false; asking for type 4 again passes.
            if (AvRoomDataManager.get().isOpenCalculate() && type != 4) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, AppUtil.getAppString(R.string.room_function_menu_calculate),
                        currentTitle));
                return false;
            }
            if (AvRoomDataManager.get().isOpenGamePk() && type != 1) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, AppUtil.getAppString(R.string.room_function_menu_game_pk),
                        currentTitle));
                return false;
            }
            // Team battle and party game are always refused in a birthday room, even when nothing
            // else is running.
            if (type == 3 || type == 2) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, AppUtil.getAppString(R.string.room_function_menu_birthday_mode),
                        currentTitle));
                return false;
            }
        } else {
            // Outside birthday rooms the four features exclude each other, but asking for the
            // feature that is already running passes.
            if (AvRoomDataManager.get().isOpenCalculate() && type != 4) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, AppUtil.getAppString(R.string.room_function_menu_calculate),
                        currentTitle));
                return false;
            }
            if (AvRoomDataManager.get().isOpenGamePk() && type != 1) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, AppUtil.getAppString(R.string.room_function_menu_game_pk),
                        currentTitle));
                return false;
            }
            if (AvRoomDataManager.get().isOpenTeamBattle() && type != 3) {
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, AppUtil.getAppString(R.string.team_battle_title),
                        currentTitle));
                return false;
            }
            // A running party game is named by its menu entry when one exists for the room's game
            // id, otherwise by the generic party-game string.
            if (AvRoomDataManager.get().isOpenActiveGame() && type != 2) {
                int gameId = AvRoomDataManager.get().getRoomInfo().getGameId();
                GameMenuBean menuBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gameId);
                String title = AppUtil.getAppString(R.string.room_function_menu_party_game);
                if (menuBean != null && !TextUtils.isEmpty(menuBean.getGameName())) {
                    title = menuBean.getGameName();
                }
                AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips, title,
                        currentTitle));
                return false;
            }
        }
        return true;
    }

    /**
     * @param type 1或2，为2时检查进行中的玩法是否与生日模式冲突
     */
    public static boolean checkGameTypeAvailable(int type) {
        // A room type the client does not recognise refuses every type with an update prompt
        // before the type is examined.
        if (!AvRoomDataManager.get().checkRoomTypeLegitimate()) {
            AppUtil.showToastRes(R.string.please_update_lastest_version);
            return false;
        }
        switch (type) {
            // Type 1 passes once the room type is valid.
            case 1:
                break;
            case 2:
                // Type 2 conflicts with birthday mode when a team battle or party game is running;
                // the toast names that feature against birthday mode.
                if (AvRoomDataManager.get().isOpenTeamBattle()) {
                    AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips,
                            AppUtil.getAppString(R.string.team_battle_title),
                            AppUtil.getAppString(R.string.room_function_menu_birthday_mode)));
                    return false;
                }
                if (AvRoomDataManager.get().isOpenActiveGame()) {
                    int gameId = AvRoomDataManager.get().getRoomInfo().getGameId();
                    GameMenuBean bean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gameId);
                    String title = AppUtil.getAppString(R.string.room_function_menu_party_game);
                    if (bean != null && !TextUtils.isEmpty(bean.getGameName())) {
                        title = bean.getGameName();
                    }
                    AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.pk_is_in_progress_tips,
                            title, AppUtil.getAppString(R.string.room_function_menu_birthday_mode)));
                    return false;
                }
                break;
            default:
                // Any type other than 1 or 2 is refused with the same update prompt as an
                // unrecognised room type.
                AppUtil.showToastRes(R.string.please_update_lastest_version);
                return false;
        }
        return true;
    }

    /**
     * 获取宝箱横幅图片资源ID。
     */
    public static int getTreasureBoxBannerRes(int type) {
        // Levels 1 to 5 map to banner drawables; any other value returns 0, which callers must
        // treat as no image.
        int resId = 0;
        switch (type) {
            case 1:
                resId = R.drawable.ic_treasure_box_lv1_banner;
                break;
            case 2:
                resId = R.drawable.ic_treasure_box_lv2_banner;
                break;
            case 3:
                resId = R.drawable.ic_treasure_box_lv3_banner;
                break;
            case 4:
                resId = R.drawable.ic_treasure_box_lv4_banner;
                break;
            case 5:
                resId = R.drawable.ic_treasure_box_lv5_banner;
                break;
        }
        return resId;
    }

    /**
     * 检查当前用户能否开启房间玩法：有权限时返回type（1、2、3），否则返回0。
     *
     * @param showTips 无权限时是否提示
     * @param isSelf   为true时不再比对玩法创建者
     */
    public static int checkActiveGameStartPermission(int type, boolean showTips, boolean isSelf) {
        // Type 1 can be started only by the room owner or agency owner.
        if (type == 1) {
            if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                return 1;
            }
            if (showTips) {
                AppUtil.showToastRes(R.string.room_active_game_start_by_owner);
            }
            return 0;
        }
        if (type == 2) {
            // Owners always pass. Others pass only when they are the game creator, or isSelf is
            // true, and also admin or admin plus; failing either part returns 0.
            if (!AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()
                    && (!isGameCreatorOrSelf(isSelf) || !AvRoomDataManager.get().isRoomAdmin() && !AvRoomDataManager.get().isRoomAdminPlus())) {
                if (showTips) {
                    AppUtil.showToastRes(R.string.room_active_game_start_by_owner_admin);
                }
                return 0;
            }
            return 2;
        }
        if (type == 3) {
            // Same shape as type 2, except the non-owner must be admin plus; a plain admin is
            // refused.
            if (!AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()
                    && (!isGameCreatorOrSelf(isSelf) || !AvRoomDataManager.get().isRoomAdminPlus())) {
                if (showTips) {
                    AppUtil.showToastRes(R.string.room_active_game_start_by_owner_admin);
                }
                return 0;
            }
            return 3;
        }
        // Types other than 1 to 3 always return 0, with a generic error toast when showTips is
        // set.
        if (showTips) {
            AppUtil.showToastRes(R.string.common_something_wrong);
        }
        return 0;
    }

    /**
     * 获取宝箱悬挂图片资源ID。
     */
    public static int getTreasureBoxHangingRes(int type) {
        // Only levels 2 to 5 have hanging images; level 1, like any other value, returns 0.
        int resId = 0;
        switch (type) {
            case 2:
                resId = R.drawable.ic_treasure_box_lv2_hanging;
                break;
            case 3:
                resId = R.drawable.ic_treasure_box_lv3_hanging;
                break;
            case 4:
                resId = R.drawable.ic_treasure_box_lv4_hanging;
                break;
            case 5:
                resId = R.drawable.ic_treasure_box_lv5_hanging;
                break;
        }
        return resId;
    }

    /**
     * 构建举报选项列表。
     */
    public static List<DialogButton> buildReportItems(Context context, final long targetUid) {
        // A null context returns null, not an empty list, so callers must check before using it.
        if (context == null) return null;
        List<DialogButton> buttonList = new ArrayList<>();
        // Each button captures context and targetUid and reports through BtnItemFactory with its
        // own category code when tapped.
        DialogButton itemReportRoom = new DialogButton(AppUtil.getAppString(R.string.home_party_report_room), () ->
                BtnItemFactory.reportUserTypeOne(context, 7, targetUid));
        DialogButton itemPolitical = new DialogButton(AppUtil.getAppString(R.string.home_party_report_politically_sensitive), () ->
                BtnItemFactory.reportUserTypeOne(context, 1, targetUid));
        DialogButton itemPorn = new DialogButton(AppUtil.getAppString(R.string.home_party_report_pornographic_and_vulgar), () ->
                BtnItemFactory.reportUserTypeOne(context, 2, targetUid));
        DialogButton itemAdHarassment = new DialogButton(AppUtil.getAppString(R.string.home_party_report_advertising_harassment), () ->
                BtnItemFactory.reportUserTypeOne(context, 3, targetUid));
        DialogButton itemPersonalAttack = new DialogButton(AppUtil.getAppString(R.string.home_party_report_personal_attack), () ->
                BtnItemFactory.reportUserTypeOne(context, 4, targetUid));
        DialogButton itemChildEndangerment = new DialogButton(AppUtil.getAppString(R.string.home_party_report_child_endangerment), () ->
                BtnItemFactory.reportUserTypeOne(context, 8, targetUid));

        // The list order follows the order of these adds.
        buttonList.add(itemReportRoom);
        buttonList.add(itemPolitical);
        buttonList.add(itemPorn);
        buttonList.add(itemAdHarassment);
        buttonList.add(itemPersonalAttack);
        buttonList.add(itemChildEndangerment);

        return buttonList;
    }

    /**
     * 获取测试用贵族Id，非测试环境返回0。
     */
    public static int getTestNobleId() {
        int testNobleId = 0;
        // The debug proxy is consulted only when the test app is installed; otherwise 0 is
        // returned.
        if (AppEnvironment.isTestAppInstalled()) {
            testNobleId = DebugHandlerProxy.getInstance().getTestNobleId();
        }
        return testNobleId;
    }

    /**
     * 获取测试用的切换VipId开关，非测试环境返回false。
     */
    public static boolean isChangeVipEnabled() {
        boolean enabled = false;
        // As with getTestNobleId, the debug flag is read only when the test app is installed.
        if (AppEnvironment.isTestAppInstalled()) {
            enabled = DebugHandlerProxy.getInstance().isChangeVipId();
        }
        return enabled;
    }

    /**
     * 检查当前用户是否是玩法创建者（isSelf为true时直接通过）。
     */
    private static boolean isGameCreatorOrSelf(boolean isSelf) {
        // isSelf short-circuits the check; otherwise the room's game creator uid is compared with
        // the current user, which needs room info to be loaded.
        return isSelf || AvRoomDataManager.get().getRoomInfo().getGameCreateUid() ==
                CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
    }

    /**
     * 锁麦或将麦上用户抱下。
     */
    public static void lockMicPosition(final Context context, final String userName, int micPosition, long uid, int type) {
        // No queue entry for the position means nothing happens at all.
        CoreRoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo != null) {
            // For type 0 the seat's member is the target; later, for both types, the same member
            // is passed to the permission check.
            CoreIMChatRoomMember member = roomQueueInfo.mChatRoomMember;
            boolean isForbid = false;
            String str = "";
            // Type 0 acts on one seat: the action counts as forbidden only when a member with an
            // account sits there and that member is on mic.
            if (type == 0) {
                if (member != null && !TextUtils.isEmpty(member.getAccount())) {
                    long targetUid = AccountUtils.parseUid(member.getAccount());
                    isForbid = AvRoomDataManager.get().isOnMic(targetUid);
                }
                // The single seat number becomes the position string sent to the socket.
                str = micPosition + "";
            } else if (type == 1) {
                // Type 1 acts on every seat and is forbidden whenever anyone is on mic, so it then
                // goes through the checks below.
                isForbid = AvRoomDataManager.get().isSomeOneOnMic();
                if (isForbid) {
                    // The caller's own seat position, used to keep the caller off the list of
                    // seats to clear.
                    int positionM = AvRoomDataManager.get().getMicPosition(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                    //准备抱下的麦位
                    StringBuilder string = new StringBuilder();
                    // Walks seats 0 to microCount - 1 and collects seat numbers into a
                    // comma-separated string.
                    for (int i = 0; i < AvRoomDataManager.get().getMicroCount(); i++) {
                        CoreRoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(i);
                        if (queueInfo != null && queueInfo.mRoomMicInfo != null) {
                            if (!AvRoomDataManager.get().isRoomOwner()) {
                                //非房主
                                if (queueInfo.mRoomMicInfo.getPosition() != positionM && (queueInfo.mChatRoomMember == null || !AvRoomDataManager.get().isRoomAgencyOwner(queueInfo.mChatRoomMember.getUid() + "")) && (queueInfo.mChatRoomMember == null || !AvRoomDataManager.get().isRoomOwner(queueInfo.mChatRoomMember.getUid()))) {
                                    if (TextUtils.isEmpty(string)) {
                                        string.append(queueInfo.mRoomMicInfo.getPosition());
                                    } else {
                                        string.append(",").append(queueInfo.mRoomMicInfo.getPosition());
                                    }
                                } else {
                                    type = 0;
                                }
                            } else {
                                //房主
                                if (queueInfo.mRoomMicInfo.getPosition() != positionM) {
                                    if (TextUtils.isEmpty(string)) {
                                        string.append(queueInfo.mRoomMicInfo.getPosition());
                                    } else {
                                        string.append(",").append(queueInfo.mRoomMicInfo.getPosition());
                                    }
                                } else {
                                    type = 0;
                                }
                            }
                        }
                    }
                    // Example: four seats, owner caller on seat 0, seats 1 to 3 filled, gives
                    // "1,2,3" with type switched to 0.
                    str = string.toString();
                }
            }
            // When nothing is forbidden the request is sent at once, and a toast appears only if
            // the server returns a non-empty errmsg.
            if (!isForbid) {
                // A micPosition of -1 sends an empty position string instead of the built one.
                ReUsedSocketManager.get().lockPosMic(micPosition == -1 ? "" : str, uid, type, new IMCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        String bodyData = "";
                        try {
                            bodyData = new IMReportBean(data).getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(bodyData)) {
                            AppUtil.showToastText(bodyData);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        AppUtil.showToastText(error);
                    }
                });
                return;
            }
            //对方是权限人则不能操作
            if (member != null) {
                // notHasSelf is true so a super-admin caller may still act on admins; owners,
                // agency owners and super admins remain protected.
                boolean forbiddenStrict = checkOperateForbiddenStrict(member.getAccount(), member.isIs_super_admin(), true);
                if (forbiddenStrict) {
                    return;
                }
            }
            // When an exclusive owner is on mic the user must confirm first; the dialog's message
            // is the userName argument.
            if (AvRoomDataManager.get().isSomeOneExclusiveisOwnerOnMic()) {
                //先弹框确认
                confirmKickOutFromMic(context, userName, micPosition == -1 ? "" : str, uid, type);
                return;
            }
            //直接操作，不弹框
            ReUsedSocketManager.get().lockPosMic(micPosition == -1 ? "" : str, uid, type, new IMCallBack() {
                @Override
                public void onSuccess(String data) {
                    String bodyData = "";
                    try {
                        bodyData = new IMReportBean(data).getBaseReportData().errmsg;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtil.showToastText(TextUtils.isEmpty(bodyData) ? ResourceUtils2.getString(R.string.lock_mic_kick_out_success) : bodyData);
                }

                @Override
                public void onError(int code, String error) {

                }
            });
        }
    }

    /**
     * 弹框确认后将麦上用户抱下。
     */
    private static void confirmKickOutFromMic(Context mContext, String userName, String str, long uid, int type) {
        // Builds an OK/Cancel dialog whose message is the given text; cancel does nothing.
        DialogManager dialogManager = new DialogManager(mContext);
        dialogManager.showOkCancelColorDialog(userName, mContext.getString(R.string.common_ok), 0,
                mContext.getString(R.string.common_cancel), 0, true,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        // Listeners are notified that the button operation is complete before the
                        // request is sent, so they run whatever the server answers.
                        CoreManager.callCoreMethod(ICoreBtnItemClient.class,
                                "onCoreBtnItemOperationComplete");
                        ReUsedSocketManager.get().lockPosMic(str, uid, type, new IMCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                // An unreadable response is printed and treated as empty, falling
                                // back to the default success text.
                                String data = "";
                                try {
                                    data = new IMReportBean(response).getBaseReportData().errmsg;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppUtil.showToastText(TextUtils.isEmpty(data) ? ResourceUtils2.getString(R.string.lock_mic_kick_out_success) : data);
                            }

                            @Override
                            public void onError(int code, String error) {

                            }
                        });
                    }
                });
    }

    /**
     * 生日邀请弹窗。
     */
    public static void showBirthdayInvitePopup(Context context, CoreBirthdayInviteAttachment attachment) {
        // Back press and outside touches are disabled, so only the accept or reject button closes
        // this popup.
        new PopupDefaults.PopupBuilder(context)
                .setHasShadowBg(false)
                .setDismissOnBackPressed(false)
                .setDismissOnTouchOutside(false)
                .setPopupWidth(AppUtil.dpToPx(300))
                .applyTo(new CenterPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_birthday_user_invite_popup;
                    }

                    @Override
                    protected void onCreate() {
                        TextView tv_reject = findViewById(R.id.tv_layout_birthday_user_invite_popup_reject);
                        TextView tv_accept = findViewById(R.id.tv_layout_birthday_user_invite_popup_accept);

                        View.OnClickListener listener = v -> {
                            if (v.getId() == R.id.tv_layout_birthday_user_invite_popup_reject) {
                                // Each button sends its request and dismisses at once; the
                                // server's answer arrives later and only shows a toast.
                                rejectBirthdayInvite(attachment.getInviteId());
                                dismiss();
                            } else if (v.getId() == R.id.tv_layout_birthday_user_invite_popup_accept) {
                                acceptBirthdayInvite(attachment.getInviteId());
                                dismiss();
                            }
                        };
                        tv_reject.setOnClickListener(listener);
                        tv_accept.setOnClickListener(listener);
                    }

                    // Accept posts the current uid and the inviteId; code 200 shows a generic
                    // success toast, otherwise the server message.
                    private void acceptBirthdayInvite(long inviteId) {
                        Map<String, String> params = CoreParamUtil.getDefaultParam();
                        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
                        params.put("inviteId", inviteId + "");
                        RxNetClient.getInstance().post(UriProvider.getBirthdayInviteAccept(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onResponse(SafeJsonObject safeJsonObject) {
                                // An empty response produces no toast, and since the popup is
                                // already gone the user sees nothing.
                                if (EmptyUtils.isNotEmpty(safeJsonObject)) {
                                    int code = safeJsonObject.optInt("code");
                                    if (code == 200) {
                                        AppUtil.showToastRes(R.string.operation_success);
                                    } else {
                                        AppUtil.showToastText(safeJsonObject.optString("message"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }

                    // Reject uses the same parameters as accept but a different endpoint and
                    // success toast.
                    private void rejectBirthdayInvite(long inviteId) {
                        Map<String, String> params = CoreParamUtil.getDefaultParam();
                        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
                        params.put("inviteId", inviteId + "");
                        RxNetClient.getInstance().post(UriProvider.getBirthdayInviteReject(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onResponse(SafeJsonObject safeJsonObject) {
                                if (EmptyUtils.isNotEmpty(safeJsonObject)) {
                                    int code = safeJsonObject.optInt("code");
                                    if (code == 200) {
                                        AppUtil.showToastRes(R.string.reject_success);
                                    } else {
                                        AppUtil.showToastText(safeJsonObject.optString("message"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                }).show();
    }

    /**
     * 结拜邀请弹窗
     */
    public static void showBrotherInvitePopup(Context context, long recordId, String nickAvatar, String nickname,
                                              long uid, String userAvatar) {
        // Mirrors the couple invite popup, with a wider layout and the brotherRecordId parameter;
        // it takes no PopupCallback.
        new PopupDefaults.PopupBuilder(context)
                .setHasShadowBg(false)
                .setDismissOnBackPressed(false)
                .setDismissOnTouchOutside(false)
                .setPopupWidth(AppUtil.dpToPx(345))
                .applyTo(new CenterPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_room_brother_invite_popup;
                    }

                    @Override
                    protected void onCreate() {
                        UserHeaderLayout uhl_sender = findViewById(R.id.uhl_layout_room_brother_invite_popup_sender);
                        UserHeaderLayout uhl_receiver = findViewById(R.id.uhl_layout_room_brother_invite_popup_receiver);
                        TextView tv_content = findViewById(R.id.tv_layout_room_brother_invite_popup_content);
                        TextView tv_accept = findViewById(R.id.tv_layout_room_brother_invite_popup_accept);
                        TextView tv_reject1 = findViewById(R.id.tv_layout_room_brother_invite_popup_reject1);
                        TextView tv_reject2 = findViewById(R.id.tv_layout_room_brother_invite_popup_reject2);
                        TextView tv_return = findViewById(R.id.tv_layout_room_brother_invite_popup_return);
                        TextView tv_later = findViewById(R.id.tv_layout_room_brother_invite_popup_latter);

                        // The sender's avatar and the HTML-parsed request text are set up before
                        // the listener is attached.
                        uhl_sender.loadImage(nickAvatar);
                        String content = AppUtil.getAppStringFormatted(R.string.room_brother_invite_request_content, nickname, uid);
                        tv_content.setText(Html.fromHtml(content));
                        uhl_receiver.loadImage(userAvatar);

                        // Same two-step reject flow as the couple popup: first reject switches to
                        // a confirm state, second reject sends status 2, return restores.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_layout_room_brother_invite_popup_accept) {
                                    respondBrotherInvite(1);
                                } else if (v.getId() == R.id.tv_layout_room_brother_invite_popup_reject1) {
                                    tv_accept.setVisibility(INVISIBLE);
                                    tv_reject1.setVisibility(INVISIBLE);
                                    tv_reject2.setVisibility(VISIBLE);
                                    tv_return.setVisibility(VISIBLE);
                                    String rejectContent = AppUtil.getAppStringFormatted(R.string.room_brother_invite_reject_content, nickname, uid);
                                    tv_content.setText(Html.fromHtml(rejectContent));
                                } else if (v.getId() == R.id.tv_layout_room_brother_invite_popup_reject2) {
                                    respondBrotherInvite(2);
                                } else if (v.getId() == R.id.tv_layout_room_brother_invite_popup_return) {
                                    String requestContent = AppUtil.getAppStringFormatted(R.string.room_brother_invite_request_content, nickname, uid);
                                    tv_content.setText(Html.fromHtml(requestContent));
                                    tv_accept.setVisibility(VISIBLE);
                                    tv_reject1.setVisibility(VISIBLE);
                                    tv_reject2.setVisibility(INVISIBLE);
                                    tv_return.setVisibility(INVISIBLE);
                                } else if (v.getId() == R.id.tv_layout_room_brother_invite_popup_latter) {
                                    // Later closes locally and clears the cached brother
                                    // attachment without answering the invite on the server.
                                    dismiss();
                                    AvRoomDataManager.get().setBrotherAttachment(null);
                                }
                            }
                        };
                        tv_accept.setOnClickListener(listener);
                        tv_reject1.setOnClickListener(listener);
                        tv_reject2.setOnClickListener(listener);
                        tv_return.setOnClickListener(listener);
                        tv_later.setOnClickListener(listener);
                    }

                    // status 1 accepts and 2 rejects, sent with the current uid and the captured
                    // recordId.
                    private void respondBrotherInvite(int status) {
                        Map<String, String> params = CoreParamUtil.getDefaultParam();
                        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                        params.put("brotherRecordId", recordId + "");
                        params.put("status", status + "");

                        RxNetClient.getInstance().post(UriProvider.brotherBecome(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onResponse(SafeJsonObject safeJsonObject) {
                                if (safeJsonObject != null) {
                                    int code = safeJsonObject.optInt("code");
                                    if (code == 200) {
                                        // The BoolValue event is posted only when the reply
                                        // carries data; true means accepted.
                                        if (safeJsonObject.optJSONObject("data") != null) {
                                            EventBus.getDefault().post(new BoolValue(status == 1));
                                        }
                                        // A rejection shows a fixed local tip, while an acceptance
                                        // shows whatever message the server returned.
                                        if (status == 2) {
                                            AppUtil.showToastRes(R.string.reject_brother_tips);
                                        } else
                                            AppUtil.showToastText(safeJsonObject.optString("message"));
                                        AvRoomDataManager.get().setBrotherAttachment(null);
                                        dismiss();
                                    } else {
                                        // Non-200 codes keep the popup open so the user can try
                                        // again.
                                        AppUtil.showToastText(safeJsonObject.optString("message"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 生日房老板麦位（15号麦）的操作限制，受限时提示并返回true。
     */
    public static boolean checkBossSeatRestricted(int position, boolean isBanOperation) {
        // Only seat 15 in a birthday room is restricted; every other seat, and every non-birthday
        // room, returns false.
        if (AvRoomDataManager.get().isBirthdayRoom() &&
                position == 15) {
            if (AvRoomDataManager.get().isRoomAdmin()) {
                // Admins are always blocked here, with the toast chosen by isBanOperation.
                AppUtil.showToastRes(isBanOperation ? R.string.can_not_ban_boss_seat : R.string.boss_seat_operation_tips);
                return true;
            } else if (!AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                // Other non-owners are blocked with the up-mic tip, so only the room owner or
                // agency owner passes.
                AppUtil.showToastRes(R.string.boss_seat_up_mic_tips);
                return true;
            }
        }
        return false;
    }

    /**
     * 检查麦位操作是否受限：老板麦位限制或房间类型不合法时返回true。
     */
    public static boolean checkRoomOperationBlocked(int position, boolean isBanOperation) {
        // The boss-seat rule is checked first, so a restricted seat shows its own toast even when
        // the room type is also unrecognised.
        if (checkBossSeatRestricted(position, isBanOperation)) {
            return true;
        } else if (!AvRoomDataManager.get().checkRoomTypeLegitimate()) {
            AppUtil.showToastRes(R.string.please_update_lastest_version);
            return true;
        }
        return false;
    }

    /**
     * 当前用户是房主时，返回房主是否被禁言。
     */
    public static boolean isOwnerMessageMuted() {
        boolean ownerMsgMute = false;
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null) {
            roomInfo.getPublicChatSwitch();
        }

        // The result stays false unless the current user is the room's owner member.
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        CoreIMChatRoomMember mOwnerMember = AvRoomDataManager.get().getmOwnerMember();
        // The owner's account string is compared with the current uid turned into a string; if
        // both hold the same number in the same form, the owner's mute flag is returned.
        if (mOwnerMember != null && !TextUtils.isEmpty(mOwnerMember.getAccount())
                && mOwnerMember.getAccount().equals(currentUid + "")) {
            ownerMsgMute = AvRoomDataManager.get().getmOwnerMember().isMsgMute();
        }
        return ownerMsgMute;
    }
}
