/*
 * Decides whether the signed-in user may start a video call and, when every gate passes, opens
 * VideoChatViewActivity through startCall. tryStartVideoCall splits on the user's sex flag: the
 * value-1 branch checks forced VIP, gift count or gift permission, and VIP privilege. The other
 * branch checks the enabled flag from ShareDataManager, account binding and identity. Before each
 * startCall the same native-library patch check runs, and it shows an update dialog instead when
 * the libraries are missing. Two helpers send fire-and-forget requests whose replies are ignored
 * or only logged.
 */
package com.synenix.chat.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.network.AppHelper;
import app.network.HttpClient;
import app.popup.PopupDefaults;
import app.session.UserSessionManager;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.widget.ConfirmDialog;
import com.solnovo.R;
import com.lxj.xpopup.core.CenterPopupView;

import callback.CallActionListener;

import org.json.JSONObject;

public class CallUtils {
    /**
     * Sends the current user's id as uid to the auto-call endpoint and ignores the reply. It needs
     * a logged-in user, since getUser() is dereferenced directly.
     */
    public static void requestAutoCall() {
        HttpClient.Params params = new HttpClient.Params();
        params.put("uid", String.valueOf(UserSessionManager.getInstance().getUser().getId()));
        AppHelper.get("/app/paycall/auto_call.php",params,new HttpClient.Listener2<JSONObject>(){

            @Override
            public void onResult(boolean success, JSONObject obj) {

            }
        });
    }
    /**
     * 开始视频通话
     *
     * @param call          对方信息
     */
    public static void tryStartVideoCall(Context context, Call call, boolean video, int gift_id,int vip_character,int source,int vip_privilege,int vip_expiration,boolean autoCall, CallActionListener callActionListener) {
        // A null call ends the attempt silently, with no message and no listener callback.
        if (call == null) {
            return;
        }
        // Every later branch casts context to Activity for dialogs and startCall, so any other
        // kind of context is turned away here.
        if (!(context instanceof Activity)) {
            return;
        }
        int gender = UserSessionManager.getInstance().getUser().getSex();
        // Only sex value 1 takes this branch; any other value, including 0, goes to the female
        // branch below.
        if (gender == 1) {
            //is male user
            if (UserSessionManager.getInstance().getUser().getRegisterCallForceVip() == 1 && !CommonUtil.isMaleWithFreeVideo() && AppConfig.getInstance().getCallForceVip() == 1 &&UserSessionManager.getInstance().getUser().getNoble()==0) {
                SubscribeMemberActivity.openWithRing(context, vip_character, 0, 0);
                CommonUtil.showMessage(context, context.getResources().getString(R.string.common_need_vip));
                return;
            }
            // Without a gift the user needs a gift count of at least 100: a count of 99 shows the
            // VIP tip, while 100 goes on to the call.
            if (gift_id <= 0) {
                if (UserSessionManager.getInstance().getUser().getGiftCount() < 100) {
                    CommonUtil.checkVipAccessWithTip(context, 6, source,true);
                    return;
                }else {
                    // When patching is on but the native libraries for this ABI are not in place,
                    // the update dialog replaces the call; the same check guards each startCall
                    // below.
                    if (SoPatchManager.isPatchEnabled() && !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getLibsDir())) {
                        SoPatchManager.showUpdateDialog((Activity)context);
                    }else {
                        VideoChatViewActivity.startCall((Activity)context, call,50, video,autoCall);
                    }
                }
            }else {
                // With a gift, lacking permission for this gift and VIP level shows the same VIP
                // tip as above.
                if (!UserPrivilegeUtil.canSendGift(context,vip_character,gift_id)) {
                    CommonUtil.checkVipAccessWithTip(context, 6, source,true);
                }else {
                    // Privilege -1 or 0 hands the decision to onAccept. Otherwise an expiration
                    // other than 1 calls onReject, and expiration 1 starts the call only for
                    // privilege 1. For example, privilege 2 with expiration 1 takes neither branch
                    // and nothing happens.
                    if (vip_privilege != -1 && vip_privilege != 0) {
                        if (vip_expiration != 1) {
                            if (callActionListener != null) {
                                callActionListener.onReject();
                            }
                        }else if (vip_privilege == 1) {
                            if (SoPatchManager.isPatchEnabled() && !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getLibsDir())) {
                                SoPatchManager.showUpdateDialog((Activity)context);
                            }else {
                                VideoChatViewActivity.startCall((Activity)context, call,50, video,autoCall);
                            }
                        }
                    }else {
                        if (callActionListener != null) {
                            callActionListener.onAccept();
                        }
                    }
                }
            }
        } else  {
            //female user
            if (!ShareDataManager.getInstance().isEnabled()) {
                new PopupDefaults.PopupBuilder(context)
                        .setPopupWidth((int) (com.lxj.xpopup.util.XPopupUtils.getAppWidth(context) * 0.833f))
                        .applyTo(new CenterPopupView(context) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_open_function_tips_pop;
                            }

                            @Override
                            protected void onCreate() {
                                ((TextView)findViewById(R.id.tv_layout_open_function_tips_pop_content)).setText(R.string.post_video_tips_content);
                                findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });
                                TextView tvEnable = findViewById(R.id.tv_layout_open_function_tips_pop_enable);
                                tvEnable.setText(R.string.publish);
                                tvEnable.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });
                            }
                        }).show();
                return;
            }
            // Only binding value "1" continues, and the user then needs identity 1 to call,
            // otherwise the authentication dialog is shown. Any other binding value ends with no
            // action.
            if (UserSessionManager.getInstance().getUser().isBinding().equals("1")) {
                if (UserSessionManager.getInstance().getUser().is_identity() == 1) {
                    if (SoPatchManager.isPatchEnabled() && !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getLibsDir())) {
                        SoPatchManager.showUpdateDialog((Activity)context);
                    }else {
                        VideoChatViewActivity.startCall((Activity)context, call,50, video,autoCall);
                    }
                }else {
                    showAuthenticationDialog(context,context.getString(R.string.can_not_video_without_anthentication));
                }
            }
        }
    }

    /**
     * Shows a two-button confirm dialog with cancel first and the authentication button second. A
     * which of 1 runs checkVipAccess(context, 0, 0), and other values do nothing here. A null
     * context shows nothing.
     */
    private static void showAuthenticationDialog(Context context,String content) {
        if (context == null)
            return;
        new ConfirmDialog(context)
                .setMessage(content)
                .setButtons(new String[]{context.getString(R.string.cancel), context.getString(R.string.go_anthentication)})
                .setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onButtonClick(int which) {
                        if (which == 1) {
                            CommonUtil.checkVipAccess(context,0,0);
                        }
                    }
                }).show();
    }

    /**
     * Posts the given text as the log_info form field and only logs the reply object, whatever the
     * success value is.
     */
    public static void uploadPayCallLog(String log_info) {
        HttpClient.Params params = new HttpClient.Params();
        params.put("log_info", log_info);
        AppHelper.postForm("/api/log/pay_call_screen", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean success, JSONObject obj) {
                DebugLog.logInfo("uploadLog", "===================> obj: " + obj);
            }
        });
    }
}
