/*
 * Runs the app's main tabbed screen: it wires the bottom bar, shows server-driven popups and
 * notices, and rings an incoming IP voice banner. switchTab is the single path for changing tabs;
 * it resets icons, records currentTab and is replayed from the saved "key_index" when the activity
 * is recreated. onCreate sends a session request whose reply, in handleSessionResponse, fills
 * AppConfig, FirstChatGiftManager, ServerConfig.current and ShareDataManager, posts the config on
 * EventBus and then logs the live socket in. chatManager is shared by the chat, banner and intent
 * paths; it is created in onCreate and destroyed in onDestroy, so those paths expect onCreate to
 * have run first.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weltatix.libfunction.beans.User;
import com.cj.lib.app.util.VideoAppUtil;
import com.google.gson.Gson;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.NoticeModel;
import com.synenix.chat.util.AppPreferences;
import com.synenix.chat.util.BooleanCacheManager;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.DebugLog;
import com.synenix.chat.util.FirstChatGiftManager;
import com.synenix.chat.util.ImageUtil;
import com.synenix.chat.util.LiveSocketManager;
import com.synenix.chat.util.NoticeQueue;
import com.synenix.chat.util.ShareDataManager;
import com.synenix.chat.util.AppConfig;
import com.synenix.chat.util.SoPatchManager;
import com.synenix.xy.widget.ConfirmDialog;
import com.synenix.xy.widget.NoticeView;
import com.solnovo.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.qiniu.android.utils.StringUtils;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import blacklist.BlockedUsers;
import app.call.dialog.CallDialogFragment;
import app.chat.ChatListManager;
import app.model2.ServerConfig;
import debug.DebugManager;
import org.greenrobot.eventbus.EventBus;
import location.LocationInfo;
import app.network.AppHelper;
import app.network.HttpClient;
import app.popup.PopupDefaults;
import app.session.UserSessionManager;
import app.util3.EmptyUtils;
import app.util3.ThreadPools;

import io.agora.rtc2.RtcEngine;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlHome;
    private ImageView imgHome;
    private RelativeLayout rlMail;
    private ImageView imgMail;
    private RelativeLayout rlAssist;
    private ImageView imgAssist;
    private RelativeLayout rlSetting;
    private ImageView imgSetting;
    private RelativeLayout rlRank;
    private ImageView imgRank;
    /**
     * Caller shown in the IP voice banner; non-null only while the banner is active, and the hide
     * branch of showIpVoiceNotification runs only when it is set.
     */
    private ChatUser ipVoiceUser;
    /**
     * Looping ringtone player, created anew by startIpVoiceRing and released and nulled by
     * stopIpVoiceRing.
     */
    private MediaPlayer ringPlayer;
    /**
     * True between onStop and the next onStart.
     */
    private boolean isStopped;
    private FragmentManager fragmentManager;
    private ConfirmDialog confirmDialog;
    protected String pageTag = "main";
    /**
     * Starts at -1 so the first switchTab call never matches it and always applies a tab.
     */
    private int currentTab = -1;
    /**
     * Uid of a chat to open from openPendingChat; 0 means there is none.
     */
    private int pendingChatUid = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit tip, used for the
     * two-second double-press window.
     */
    private long lastBackPressTime;
    private int reservedValue = 0;
    /**
     * Chat list owner shared by the banner, intent and click handlers; onCreate assigns it and
     * onDestroy destroys it.
     */
    private ChatListManager chatManager;
    /**
     * Notice text and link taken from the session reply's "other" object and consumed by
     * showNoticeIfNeeded.
     */
    private String noticeContent;
    private String noticeUrl;
    private ImageView ivDynamic;
    private TextView tvOnlinerMatchDesc;
    private TextView tvOnlinerNickname;
    private TextView tvOnlinerHeight;
    private TextView tvOnlinerAge;
    private TextView tvOnlinerLocation;
    private ImageView imgOnlinerHeader;
    private LinearLayout headerLayout;
    private NoticeView noticeView;
    private View ipVoiceNotification;
    /**
     * Kept so that hiding the banner early can cancel this pending callback with removeCallbacks.
     */
    private Runnable ipVoiceAutoHide;
    private View btnIpVoiceHangup;
    private View btnIpVoiceAccept;
    private View btnIpVoiceRefuse;
    private ImageView imgIpVoiceHeader;
    private TextView tvIpVoiceNickname;
    private View llIpVoiceBtn;
    private View onlineNotification;
    private View tvOnlinerChat;
    private View tvOnlinerIgnore;
    private View taskDot;
    private View rlDynamic;
    /**
     * Funcional: 1.自动发消息开关   2.语音视频接听开关
     * 用户：未开启 自动发消息 开关，或者 未开启 语音视频接听 开关
     */
    private void showFunctionTipsIfNeeded() {
        // Users whose sex value is 1 never get this popup.
        if (UserSessionManager.getInstance().getUser().getSex() == 1) {
            return;
        }
        // Continues only when auto-reply status or accept-video is 0; if both are non-zero there
        // is nothing to offer.
        if (!(UserSessionManager.getInstance().getUser().getAutoReplyStatus() == 0 ||
                UserSessionManager.getInstance().getUser().getAcceptVideo() == 0)) {
            return;
        }
        // Popup width is 83.3% of the app width, for example 1080 px gives (int) 899.64 = 899 px.
        new PopupDefaults.PopupBuilder(MainActivity.this)
                .setPopupWidth((int) (XPopupUtils.getAppWidth(MainActivity.this) * 0.833f))
                .applyTo(new CenterPopupView(MainActivity.this) {
                    // Both fields are filled in the popup's onCreate; if neither flag is 0 by
                    // then, tipText stays null and tipType stays 0.
                    String tipText; //提示文本
                    int tipType; //提示类型
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_open_function_tips_pop;
                    }

                    @Override
                    protected void onCreate() {
                        // Flags are read again here, so the chosen tip matches the user's values
                        // when the popup is built, not when showFunctionTipsIfNeeded checked them.
                        if (UserSessionManager.getInstance().getUser().getAutoReplyStatus() == 0 &&
                                UserSessionManager.getInstance().getUser().getAcceptVideo() == 0) {
                            tipType = 1; // 1：自动开启所有 自动发消息 和 接收语音视频
                            tipText = getString(R.string.auto_say_hi_and_receive_video_tips);

                        } else if (UserSessionManager.getInstance().getUser().getAutoReplyStatus() == 0) {
                            tipType = 2; // 2: 自动开启 自动发消息
                            tipText = getString(R.string.auto_say_hi_tips);
                        } else if (UserSessionManager.getInstance().getUser().getAcceptVideo() == 0) {
                            tipType = 3; // 3: 自动开启 接收语音视频开关
                            tipText = getString(R.string.receive_video_tips);
                        }
                        ((TextView) (findViewById(R.id.tv_layout_open_function_tips_pop_content))).setText(tipText);
                        findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                        // The enable button dismisses the popup and then fires the request or
                        // requests that match tipType; with tipType 0 it only dismisses.
                        findViewById(R.id.tv_layout_open_function_tips_pop_enable).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (tipType == 1) {
                                    updateAcceptVideoSwitch();
                                    enableAutoReply();
                                } else if (tipType == 2) {
                                    enableAutoReply();
                                } else if (tipType == 3) {
                                    updateAcceptVideoSwitch();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    private void clearTabFragments(FragmentTransaction transaction) {}

    private void checkUserSex() {
        UserSessionManager.getInstance().getUser().getSex();
    }

    /**
     * 更新 '接收语音视频' 开关 -> 开启
     */
    final void updateAcceptVideoSwitch() {
        // Sends uid, session_id and status 1 to switch accepting voice and video calls on.
        HttpClient.Params params = new HttpClient.Params();
        params.put("uid", "" + UserSessionManager.getInstance().getUser().getId());
        params.put("session_id", UserSessionManager.getInstance().getUser().getSessionId());
        params.put("status", "" + 1); // 1 开启
        AppHelper.get("/app/paycall/accept_switch.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean success, JSONObject jo) {
                // Transport failure shows the generic network error; jo is not read in that case.
                if (!success) {
                    CommonUtil.showMessage(MainActivity.this, getResources().getString(R.string.network_err));
                    return;
                }
                // A 200 code with a data object ends the call here: the success tip shows only
                // when result is 1, otherwise nothing is shown.
                if (jo.optInt("code") == 200) {
                    JSONObject data = jo.optJSONObject("data");
                    if (data != null) {
                        if (data.optInt("result") == 1) {
                            CommonUtil.showVipTip(MainActivity.this, R.string.edit_settting_success);
                        }
                        return;
                    }
                }
                // Every other reply shows the server's desc text, falling back to the network
                // error string when desc is absent.
                CommonUtil.showMessage(MainActivity.this, jo.optString("desc", getResources().getString(R.string.network_err)));
            }
        });
    }

    final void enableAutoReply() {
        // Posts only auto_reply_status = 1; no user id or session is added here.
        HttpClient.Params params = new HttpClient.Params();
        params.put("auto_reply_status", "" + 1); // 1 开启
        AppHelper.postForm("/app/im/auto_reply.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean success, JSONObject jo) {
                if (!success) {
                    CommonUtil.showMessage(MainActivity.this, getResources().getString(R.string.network_err));
                    return;
                }
                // The toast appears for any reply that arrived, without checking its code.
                Toast.makeText(MainActivity.this, R.string.trusteeship_on, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadRecommendAnchors() {
        // Recommendations are requested only for users whose sex value is 1.
        if (UserSessionManager.getInstance().getUser().getSex() == 1) {
            HttpClient.Params params = new HttpClient.Params();
            params.put("uid", "" + UserSessionManager.getInstance().getUser().getId());
            AppHelper.get("/app/index/recommend_anchor.php", params, new HttpClient.Listener2<JSONObject>() {
                @Override
                public void onResult(boolean success, JSONObject jo) {
                    if (success) {
                        if (jo.optInt("code") == 200) {
                            JSONObject data = jo.optJSONObject("data");
                            if (data.optInt("result") == 1) {
                                data.optJSONArray("msg");
                            }
                        }
                    }
                }
            });
        }
    }

    private void requestSession() {
        // Builds the session request from the user id and current network state, and adds the
        // country only when the IM manager exists and has a location.
        HttpClient.Params params = new HttpClient.Params();
        params.put("uid", "" + UserSessionManager.getInstance().getUser().getId());
        params.put("network_state", "" + VideoAppUtil.getNetworkState(this));
        LocationInfo loc = null;
        if (LokApp.getInstance().getImManager() != null) {
            loc = LokApp.getInstance().getImManager().getLocation();
        }
        if (loc != null) {
            params.put("country", loc.getCountry());
        }

        // The reply, successful or not, goes to handleSessionResponse, which applies the server
        // configuration.
        AppHelper.get("/app/user/session.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean success, JSONObject jo) {
                DebugLog.logInfo("aaa", "Main Session.onHttpListener: " + jo);
                handleSessionResponse(success, jo);
            }
        });
    }

    private void handleSessionResponse(boolean success, JSONObject jo) {
        DebugLog.logInfo("aaa", "SESSION:" + jo);
        // Transport failure stops here and shows the generic network error; no configuration is
        // changed.
        if (!success) {
            CommonUtil.showMessage(MainActivity.this, getResources().getString(R.string.network_err));
            return;
        }
        if (jo.optInt("code") == 200) {
            // getJSONObject, getInt and getDouble throw JSONException when a key is missing, and
            // the catch below swallows it, so a missing required key stops the rest of this block
            // while setters already run keep their new values.
            try {
                int timeMin, timeMax, maxReadNum;
                JSONObject data = jo.getJSONObject("data");
                JSONObject login = data.getJSONObject("login");
                JSONObject script = data.getJSONObject("script");
                timeMin = script.optInt("timer_min");
                timeMax = script.optInt("timer_max");
                maxReadNum = script.optInt("read_max_num");
                JSONObject msg = login.getJSONObject("msg");
                // The session's login is this device's user, kept as the live socket's session does.
                UserSessionManager.getInstance().updateFromMessage(login);
                // Persists the user that updateFromMessage just refreshed.
                UserSessionManager.getInstance().save();
                int sex = msg.optInt("sex", 1);
                // Stores the session id from login.msg for later requests.
                AppConfig.getInstance().setSessionId(msg.optString("session_id"));
                int isNewUser = msg.optInt("isNewUser",0);

                JSONObject firstGift = data.getJSONObject("firstGift");
                if (firstGift != null) {
                    int active = firstGift.optInt("active", 0);
                    // active equal to 1 turns the first-chat gift on; any other value, including a
                    // missing key read as 0, turns it off.
                    FirstChatGiftManager.getInstance().setEnabled(active == 1);
                    FirstChatGiftManager.getInstance().setFirstChatGift(firstGift.optString("firstGift"));
                    FirstChatGiftManager.getInstance().setGiftNames(firstGift.optString("sendToUsers"));
                    FirstChatGiftManager.getInstance().setCount(firstGift.optInt("fare_num"));
                    FirstChatGiftManager.getInstance().setLimit(firstGift.optInt("total_num"));
                    // force_vip equal to 1 marks the gift as finished.
                    FirstChatGiftManager.getInstance().setFinished(firstGift.optInt("force_vip") == 1);
                }
                // 分享内容
                JSONObject share = data.getJSONObject("share");
                if (share != null) {
                    AppConfig.getInstance().setShareDesc(share.optString("share_desc"));
                    AppConfig.getInstance().setShareTitle(share.optString("share_title"));
                    // The share link gets the current user's id appended, for example share_url
                    // "x?c=1" with id 42 becomes "x?c=1&inviteUid=42".
                    AppConfig.getInstance().setShareUrl(share.optString("share_url") + "&inviteUid=" + UserSessionManager.getInstance().getUser().getId());
                    AppConfig.getInstance().setSharePhoto(share.optString("share_photo"));
                }
                // small 分享
                JSONObject small = data.getJSONObject("small");
                if (share != null) {
                    AppConfig.getInstance().setSmallShareTitle(small.optString("small_share_title"));
                    AppConfig.getInstance().setSmallShareUrl(small.optString("small_share_url"));
                    AppConfig.getInstance().setSmallShareDownloadUrl(small.optString("small_share_download_url"));
                }
                // 推广分成
                JSONObject extension = data.getJSONObject("extension");
                if (extension != null) {
                    //保留两位小数
                    double extension_division_man = extension.optDouble("extension_division_man");
                    // Ratios are stored as whole hundredths, for example 0.5 becomes 50; a missing
                    // key gives NaN from optDouble, and casting NaN to int in Java gives 0.
                    AppConfig.getInstance().setExtensionDivisionMan((int) (extension_division_man * 100));

                    double extension_division_woman = extension.optDouble("extension_division_woman");
                    AppConfig.getInstance().setExtensionDivisionWoman((int) (extension_division_woman * 100));

                    // Unlike the two ratios above, exchange_ratio uses getDouble, so a missing key
                    // throws and ends the block here.
                    double exchange_ratio = extension.getDouble( "exchange_ratio");
                    AppConfig.getInstance().setExchangeRatio((int) (exchange_ratio * 100));
                }

                // 视频通话相关配置
                JSONObject call = data.getJSONObject("call");
                DebugLog.logInfo("aaa", "call:" + call);
                // Each call setting is read with optInt, so an absent field is stored as 0.
                if (call != null) {
                    //系统是否对未充值人群提示
                    AppConfig.getInstance().setCallForceVip(call.optInt("call_force_vip"));
                    //是否开启免费视频功能
                    AppConfig.getInstance().setFreeVideoSwitch(call.optInt("free_video_switch"));
                    //群呼时间
                    AppConfig.getInstance().setCallMassClientTimer(call.optInt("call_mass_client_timer"));
                    //群呼次数
                    AppConfig.getInstance().setCallMassClientNum(call.optInt("call_mass_client_num"));
                    //点击次数直接取消呼叫
                    AppConfig.getInstance().setClickNumCancel(call.optInt("click_num_cancel"));
                    //群呼主播最大数量限制
                    AppConfig.getInstance().setCallMassClientMaxNum(call.optInt("call_mass_client_max_num"));
                    //免费视频通话时长
                    AppConfig.getInstance().setFreeVideoTime(call.optInt("free_video_time"));
                }



                // delete_script is required; without it getJSONObject throws and none of the later
                // sections are applied.
                JSONObject deleteScript = data.getJSONObject("delete_script");
                if (share != null) {
                    AppConfig.getInstance().setDeleteScriptSwitch(deleteScript.optInt("delete_script_switch"));
                    AppConfig.getInstance().setDeleteScriptTimerHour(deleteScript.optInt("delete_script_timer_hour"));
                }

                JSONObject noble = data.getJSONObject("noble");
                // noble, game, other and trusteeship are all fetched with getJSONObject and so
                // must be present for parsing to reach the later steps.
                if (noble != null) {
                    // 是否开启贵族赠送话费
                    AppConfig.getInstance().setPhoneFareSwitch(noble.optInt("phone_fare_switch"));
                    // 贵族等级赠送金币
                    AppConfig.getInstance().setVipSendGold(noble.optInt("vip_send_gold"));
                    // 贵族等级赠送话费
                    AppConfig.getInstance().setVipSendPhoneFare(noble.optInt("vip_send_phone_fare"));
                    // 贵族banner赠送话费
                    AppConfig.getInstance().setNobleBannerFareUrl(noble.optString("noble_banner_fare_url"));
                    // 贵族banner赠送金币
                    AppConfig.getInstance().setNobleBannerGoldUrl(noble.optString("noble_banner_gold_url"));
                }

                JSONObject game = data.getJSONObject("game");
                if (game != null) {
                    AppConfig.getInstance().setChatSwitch(game.optInt("chat_switch"));
                    //玩法开关
                    AppConfig.getInstance().setGameSwitch(game.optInt("game_switch"));
                    // 是否开启分等级聊天
                    AppConfig.getInstance().setChatLevelSwitch(game.optInt("chat_level_switch"));
                }

                JSONObject other = data.getJSONObject("other");
                DebugLog.logInfo("aaa", "other:" + other);
                if (other != null) {
                    AppConfig.getInstance().setRechargeListSwitch(other.optInt("recharge_list_switch"));
                    //群呼登录时间
                    AppConfig.getInstance().setCallMassLoginTime(other.optInt("call_mass_login_time"));
                    //抽奖开关
                    AppConfig.getInstance().setUserLotterySwitch(other.optInt("user_lottery_switch"));
                    //签到开关
                    AppConfig.getInstance().setUserSignSwitch(other.optInt("user_sign_switch"));
                    AppConfig.getInstance().setMatchGiftCount(other.optInt("match_gift_count"));
                    AppConfig.getInstance().setVideoCount(other.optInt("video_gift_count"));
                    //交换微信
                    AppConfig.getInstance().setWeixinGiftCount(other.optInt("weixin_gift_count"));
                    AppConfig.getInstance().setPhoneGiftCount(other.optInt("phone_gift_count"));
                    AppConfig.getInstance().setQqGiftCount(other.optInt("qq_gift_count"));
                    AppConfig.getInstance().setWhatsappGiftCount(other.optInt("whatsApp_gift_count"));
                    AppConfig.getInstance().setTwitterGiftCount(other.optInt("twitter_gift_count"));
                    AppConfig.getInstance().setFacebookGiftCount(other.optInt("facebook_gift_count"));
                    AppConfig.getInstance().setPhotoGiftCount(other.optInt("photo_gift_count"));
                    // choose_chat is turned into a boolean that is true only when the value is 1.
                    AppConfig.getInstance().setChooseChatSwitch(other.optInt("choose_chat") == 1);
                    // These fields use getInt, so each one must be present; a missing one stops
                    // the block before the notice, the client call settings and everything after
                    // them are applied.
                    AppConfig.getInstance().setBisexualSwitch(other.getInt("bisexual_switch"));
                    AppConfig.getInstance().setEachGold(other.getInt("each_gold"));
                    //私密照片礼物数量
                    AppConfig.getInstance().setVipPictureGiftCount(other.getInt("vip_chat_private_picture_gift_count"));
                    AppConfig.getInstance().setSvipPictureGiftCount(other.getInt("svip_chat_private_picture_gift_count"));
                    //发送照片、语音消息价格
                    AppConfig.getInstance().setChatSpendGold(other.getInt("chat_spend_gold"));
                    //排行榜帮助
                    AppConfig.getInstance().setRankHelp(other.optString("ranking_help"));
                    // Notice text and link are kept in fields because showNoticeIfNeeded reads
                    // them there.
                    this.noticeContent = other.optString("notice_content");
                    this.noticeUrl = other.optString("notice_url");
                    showNoticeIfNeeded();
                    // client_call_cfg and its four page objects are optional; any missing page
                    // keeps its earlier settings, and a missing field inside a page is stored as
                    // 0.
                    JSONObject clientCallConfig = other.optJSONObject("client_call_cfg");
                    if (clientCallConfig != null) {
                        JSONObject profile_page = clientCallConfig.optJSONObject("profile_page");
                        //我的提示时间间隔
                        if (profile_page != null) {
                            AppConfig.getInstance().setProfileToastIntervalTime(profile_page.optInt("toast_interval_time"));
                            //弹出次数
                            AppConfig.getInstance().setProfileMaxToastCount(profile_page.optInt("max_toast_count"));
                            //每天的弹窗主播数量
                            AppConfig.getInstance().setProfileEveryDayToastHost(profile_page.optInt("every_day_toast_host"));
                        }

                        JSONObject message_page = clientCallConfig.optJSONObject("message_page");
                        if (message_page != null) {
                            //消息提示时间间隔
                            AppConfig.getInstance().setMessageToastIntervalTime(message_page.optInt("toast_interval_time"));
                            //弹出次数
                            AppConfig.getInstance().setMessageMaxToastCount(message_page.optInt("max_toast_count"));
                            //每天的弹窗主播数量
                            AppConfig.getInstance().setMessageEveryDayToastHost(message_page.optInt("every_day_toast_host"));
                        }

                        JSONObject discover_page = clientCallConfig.optJSONObject("discover_page");
                        if (discover_page != null) {
                            //发现页的提示间隔时间
                            AppConfig.getInstance().setDiscoverToastIntervalTime(discover_page.optInt("toast_interval_time"));
                            //弹出次数
                            AppConfig.getInstance().setDiscoverMaxToastCount(discover_page.optInt("max_toast_count"));
                            //每天的弹窗主播数量
                            AppConfig.getInstance().setDiscoverEveryDayToastHost(discover_page.optInt("every_day_toast_host"));
                        }

                        JSONObject index_page = clientCallConfig.optJSONObject("index_page");
                        if (index_page != null) {
                            //首页的提示间隔时间
                            AppConfig.getInstance().setIndexToastIntervalTime(index_page.optInt("toast_interval_time"));
                            //弹出次数
                            AppConfig.getInstance().setIndexMaxToastCount(index_page.optInt("max_toast_count"));
                            //每天的弹窗主播数量
                            AppConfig.getInstance().setIndexEveryDayToastHost(index_page.optInt("every_day_toast_host"));
                        }
                    }
                }

                JSONObject trusteeship = data.getJSONObject("trusteeship");
                if (trusteeship != null) {
                    AppConfig.getInstance().setBehaviorTrusteeshipTimerMax(trusteeship.optInt("behavior_trusteeship_timer_max"));
                    AppConfig.getInstance().setBehaviorTrusteeshipTimerMin(trusteeship.optInt("behavior_trusteeship_timer_min"));
                    AppConfig.getInstance().setBehaviorTrusteeshipSwitch(trusteeship.optInt("behavior_trusteeship_switch"));
                }

                // The label list is saved as the array's JSON text under "label_list"; this step
                // expects evaluate to be present, since a null array here ends the block through
                // the catch.
                JSONArray jsonArray = data.optJSONArray("evaluate");
                PreferenceUtils.saveString("label_list", jsonArray.toString());

                // ServerConfig.current is replaced with the whole data object before the config is
                // posted to EventBus, so listeners that read ServerConfig.current see the
                // new values. This line is reached only if every required key above was present.
                ServerConfig config = ServerConfig.current = new Gson().fromJson(data.toString(), ServerConfig.class);

                // Upload-video handling starts only when the guide preference is set and the base
                // section's uploadVideo equals 1.
                if (AppPreferences.getInstance().isShowGuide() && ServerConfig.current.getBase().getUploadVideo() == 1) {
                    LokApp.getInstance().onUploadVideoEnabled();
                }
                // Game info is optional; only its teen_patti object is forwarded, and a missing
                // gameInfo skips the update.
                if (EmptyUtils.isNotEmpty(data)){
                    JSONObject gameInfo = data.optJSONObject("gameInfo");
                    if (EmptyUtils.isNotEmpty(gameInfo)){
                        ShareDataManager.getInstance().updateGameInfo(gameInfo.optJSONObject("teen_patti"));
                    }
                }
                // The config is posted only after ServerConfig.current and the game info are
                // updated, so subscribers read current values.
                EventBus.getDefault().post(config);
                JSONObject base = data.optJSONObject("base");
                // The socket settings come from base.socket_connection, and null is passed when
                // base is absent.
                ShareDataManager.getInstance().updateSocketConfig(base != null ? base.optJSONObject("socket_connection") : null);
                // This reads uploadVideo from the top level of data, while the check above reads
                // it from the base section.
                ShareDataManager.getInstance().setEnabled(data.optInt("uploadVideo") == 1);
                JSONObject baseSettings = data.optJSONObject("base");
                // An empty string is saved when base is absent, so the stored value is never null.
                PreferenceUtils.saveString("game_socket_connection", baseSettings != null ? baseSettings.optString("game_socket_connection") : "");

                // Logs the live socket in last, so it runs only after every earlier step has
                // succeeded.
                LiveSocketManager.getInstance().ensureLoggedIn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-200 code shows the server's desc text, or the network error when desc is
            // missing.
            CommonUtil.showMessage(MainActivity.this, jo.optString("desc", getResources().getString(R.string.network_err)));
        }
    }

    private void setTabIcon(ImageView tab, int drawableRes) {
        tab.setImageResource(drawableRes);
    }

    private void onGuideConfirmed() {
    }

    /**
     * 展示公告栏
     */
    private void showNoticeIfNeeded() {
        // A null or empty notice text pushes nothing, so the view is not refreshed either.
        if (!StringUtils.isNullOrEmpty(noticeContent)){
            NoticeModel noticeMode = new NoticeModel();
            noticeMode.setContent(noticeContent);
            noticeMode.setNotice_url(noticeUrl);
            // Sub type 5 tags this entry as the session notice when it is queued.
            noticeMode.setSub_type(5);
            NoticeQueue.getInstance().push(noticeMode);
            refreshNoticeView();
        }
    }


    private void showVipDialog(String str, final int vipType) {
        // VIP users never see this dialog, so the accept button does nothing for them.
        if (UserSessionManager.getInstance().getUser().isVip()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog = new ConfirmDialog(this).setMessage(str)
                .setButtons(new String[]{getString(R.string.think_more), getString(R.string.now_open)})
                .setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onButtonClick(int index) {
                        // Index 1 is the second button, "now_open"; only that one calls
                        // checkVipAccess with the given vipType, and the first button just closes
                        // the dialog.
                        if (index == 1) {
                            CommonUtil.checkVipAccess(MainActivity.this, vipType, 0);
                        }
                    }
                });
        confirmDialog.show();
    }

    public void addTestNotices() {
        // Pushes eight fixed sample notices with sub types 1 to 8 (i runs from 1 while below 9),
        // then refreshes the notice view once.
        for (int i = 1; i < 9; i++) {
            NoticeModel noticeMode = new NoticeModel();
            noticeMode.setImg("https://img.cdn.example/gift/2022-07-26_1658807162.png");
            noticeMode.setNickname("tester");
            noticeMode.setNum(99);
            noticeMode.setSex(1);
            noticeMode.setSub_type(i);
            noticeMode.setUid("18183522");
            noticeMode.setUser_head_image("https://img.cdn.example/headImg/2022-08-09_1660026182.jpg");
            noticeMode.setUser_id("20015476");
            noticeMode.setUser_nickname("sample_user");
            noticeMode.setUser_sex(2);
            noticeMode.setContent("content");
            NoticeQueue.getInstance().push(noticeMode);
        }
        refreshNoticeView();
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    /**
     * 根据 intent 中的 uid 打开聊天页面
     */
    private void openChatFromIntent(Intent intent) {
        try {
            // Reads the uid query parameter from the intent's data Uri; a non-numeric uid throws
            // NumberFormatException, which the catch absorbs.
            Uri data = intent.getData();
            if (data != null) {
                String uid = data.getQueryParameter( "uid");
                if (!TextUtils.isEmpty(uid)) {
                    int id = Integer.parseInt(uid);
                    // The chat opens only when chatManager exists and already knows a target with
                    // this id; otherwise the intent is ignored.
                    if(chatManager != null) {
                        ChatUser user = chatManager.getChatTarget(id);
                        if (user != null) {
                            Bundle bundle = new Bundle();
                            // The target is passed as Gson JSON under "jsonChatTarget", the same
                            // key openPendingChat uses.
                            bundle.putString("jsonChatTarget", new Gson().toJson(user));
                            CommonUtil.startActivityWithExtras(MainActivity.this, ChatActivity.class, bundle);
                            // After ChatActivity starts, the mail tab, index 2, is selected
                            // underneath it.
                            switchTab(2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startIpVoiceRing() {
        DebugLog.logInfo("***", "startIpVoiceRing");
        // Each call builds a new player that plays the ring_tone.ogg asset on a loop until
        // stopIpVoiceRing releases it.
        ringPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd("ring_tone.ogg");
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ringPlayer.prepare();
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("***", "prepare() failed");
        }
    }

    private void stopIpVoiceRing() {
        DebugLog.logInfo("***", "stopIpVoiceRing");
        // The null guard lets this be called when nothing is ringing, as the hide and onDestroy
        // paths do.
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    private void checkMembershipRedirect(Intent intent) {
        Log.d("***", "tryGoToMembershipActivity: ");
        // An intent carrying "bundleFromMembershipActivity" goes to the VIP check with both
        // arguments 0 and skips the ABI check below.
        if (intent != null && intent.hasExtra("bundleFromMembershipActivity")) {
            CommonUtil.checkVipAccess(this, 0, 0);
            return;
        }
        // When the patch is enabled and the library path does not pass the ABI check, the user
        // session handles the mismatch.
        if (SoPatchManager.isPatchEnabled()
                && !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getLibsDir())) {
            UserSessionManager.getInstance().handleAbiMismatch();
        }
    }

    private void initView() {
        // Must run after setContentView, because every lookup here depends on the activity_main
        // layout being set.
        rlHome = (RelativeLayout) findViewById(R.id.rl_home);
        imgHome = (ImageView) findViewById(R.id.img_home);
        rlMail = (RelativeLayout) findViewById(R.id.rl_mail);
        imgMail = (ImageView) findViewById(R.id.img_mail);
        rlAssist = (RelativeLayout) findViewById(R.id.rl_assist);
        taskDot = findViewById(R.id.v_task_dot);
        imgAssist = (ImageView) findViewById(R.id.img_assist);
        // The assist tab is shown here only for users whose sex value is 2; onResume sets it again
        // on every resume.
        if (UserSessionManager.getInstance().getUser().getSex() == 2) {
            rlAssist.setVisibility(View.VISIBLE);
        }
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        imgSetting = (ImageView) findViewById(R.id.img_setting);
        rlRank = (RelativeLayout) findViewById(R.id.rl_rank);
        imgRank = (ImageView) findViewById(R.id.img_rank);

        //Bottom dynamics entrance
        rlDynamic = findViewById(R.id.rl_dynamic);
        ivDynamic = (ImageView)findViewById(R.id.iv_dynamic);

        //IP Voice
        ipVoiceNotification = findViewById(R.id.ip_voice_notification);
        btnIpVoiceAccept = findViewById(R.id.btn_ip_voice_accept);
        btnIpVoiceRefuse = findViewById(R.id.btn_ip_voice_refuse);
        imgIpVoiceHeader = (ImageView) findViewById(R.id.img_ip_voice_header);
        tvIpVoiceNickname = (TextView) findViewById(R.id.tv_ip_voice_nickname);
        btnIpVoiceHangup = findViewById(R.id.btn_ip_voice_hangup);
        llIpVoiceBtn = findViewById(R.id.ll_ip_voice_btn);
        //Online
        onlineNotification = findViewById(R.id.online_notification);
        tvOnlinerNickname = (TextView) findViewById(R.id.tv_onliner_nickname);
        tvOnlinerHeight = (TextView) findViewById(R.id.tv_onliner_height);
        tvOnlinerAge = (TextView) findViewById(R.id.tv_onliner_age);
        tvOnlinerLocation = (TextView) findViewById(R.id.tv_onliner_location);
        tvOnlinerMatchDesc = (TextView) findViewById(R.id.tv_onliner_match_desc);
        imgOnlinerHeader = (ImageView) findViewById(R.id.img_onliner_header);
        tvOnlinerChat = findViewById(R.id.tv_onliner_chat);
        tvOnlinerIgnore = findViewById(R.id.tv_onliner_ignore);

        //公告栏
        noticeView = (NoticeView)findViewById(R.id.notice_view);
        //动态入口开关
        if (UserSessionManager.getInstance().getUser().getSex() == 1) {
            // For users whose sex value is 1 the dynamic entry follows the home dynamic switch;
            // for other users it keeps its layout visibility.
            rlDynamic.setVisibility(AppConfig.getInstance().getHomeDynamicSwitch() ? View.VISIBLE : View.GONE);
        }
        // The rank tab is hidden when the ranking tab is configured as hidden.
        rlRank.setVisibility(AppConfig.getInstance().isHiddenRankingTab() ? View.GONE : View.VISIBLE);

        // All of these views send their clicks to onClick, which dispatches on the view id.
        rlHome.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);
        rlMail.setOnClickListener(this);
        rlAssist.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        btnIpVoiceAccept.setOnClickListener(this);
        btnIpVoiceRefuse.setOnClickListener(this);
        ipVoiceNotification.setOnClickListener(this);
        rlRank.setOnClickListener(this);
        onlineNotification.setOnClickListener(this);
        tvOnlinerChat.setOnClickListener(this);
        tvOnlinerIgnore.setOnClickListener(this);
        imgOnlinerHeader.setOnClickListener(this);
    }

    private void addHomeFragment() {
        // Adds a CallDialogFragment into main_content2 tagged with its class name; fragmentManager
        // must already be set, as onCreate does before calling this.
        CallDialogFragment fragment = CallDialogFragment.newInstance(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_content2, fragment, CallDialogFragment.class.getName());
        transaction.commit();
    }

    private void handleLaunchIntent(Intent intent) {
    }
    public ChatListManager getChatManager() {
        // Creates the manager on first use, so callers get a non-null value even before onCreate
        // assigns its own instance.
        if (chatManager == null) {
            chatManager = new ChatListManager(MainActivity.this);
        }
        return chatManager;
    }

    public void openPendingChat() {
        // 0 means no chat is pending, so nothing happens, not even a tab switch.
        if (pendingChatUid == 0) {
            return;
        }
        // The mail tab is selected before the lookup, so it changes even when the uid is not
        // found.
        switchTab(2);
        ChatUser user = chatManager.getChatTargets().get(pendingChatUid);
        // An unknown uid returns here and leaves pendingChatUid set, so a later call tries again.
        if (user == null) {
            return;
        }
        // The target is marked read and the unread badge updated before the chat opens.
        chatManager.markTargetRead(user);
        chatManager.refreshUnreadBadge();
        Bundle bundle = new Bundle();
        bundle.putString("jsonChatTarget", new Gson().toJson(user));
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Cleared only after the chat opens, so each pending chat opens once.
        pendingChatUid = 0;
    }

    private void syncUserIdPref() {
        Log.i("checkUserId", "checkUserId: ");
        User user = UserSessionManager.getInstance().getUser();
        if (user != null) {
            // The stored id is written only when it differs from the session user's id.
            if (AppConfig.getInstance().getUserId() != user.getId()) {
                AppConfig.getInstance().setUserId(user.getId());
            }
        }
    }

    private void resetTabIcons() {
        imgMail.setImageResource(R.drawable.btn_mail_normal);
        imgAssist.setImageResource(R.drawable.btn_friends_normal);
        imgSetting.setImageResource(R.drawable.btn_info_normal);
        imgRank.setImageResource(R.drawable.btn_rank_normal);
        ivDynamic.setImageResource(R.drawable.ico_dt_off);
    }

    public void switchTab(int index) {
        // Selecting the tab already shown does nothing, which also keeps the header and icons as
        // they are.
        if (currentTab == index) {
            return;
        }
        // The header is transparent for tabs 0 and 6 and white for the rest; for example
        // switchTab(4) makes it white.
        setHeaderOpaque(index != 0 && index != 6);
        resetTabIcons();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        clearTabFragments(transaction);
        // Set before the switch so the default branch can override it; switchTab(1) falls to
        // default and leaves currentTab 0 with the home icon selected.
        currentTab = index;

        switch (index) {
            case 0:
                setTabIcon(imgHome, R.drawable.btn_home_friends_selected);
                break;

            case 2:
                break;

            case 3:
                // With highlight false, updateTabAlpha restores every tab icon to full opacity.
                updateTabAlpha(index, false);
                break;

            case 4:
                setTabIcon(imgSetting, R.drawable.btn_info_selected);
                updateTabAlpha(index, false);
                break;

            case 5:
                updateTabAlpha(index, false);
                break;

            case 6:
                setTabIcon(ivDynamic, R.drawable.ico_dt_on);
                break;

            default:
                currentTab = 0;
                setTabIcon(imgHome, R.drawable.btn_home_friends_selected);
                break;
        }
        transaction.commit();
    }

    // Show or hide the header background
    public void setHeaderOpaque(boolean opaque) {
        // No-op while headerLayout has not been set.
        if (headerLayout != null) {
            headerLayout.setBackgroundColor(opaque
                ? getResources().getColor(R.color.white)
                : getResources().getColor(R.color.transparent));
        }
    }

    public void updateTabAlpha(int index, boolean highlight) {
        // Alpha 128 is about 50% and 204 is 80%; only index 0 or 6 with highlight true dims the
        // other icons, and every other call sets all six icons to 255.
        if (index == 0) {
            if (highlight) {
                ivDynamic.setImageAlpha(128);
                imgMail.setImageAlpha(128);
                imgAssist.setImageAlpha(128);
                imgSetting.setImageAlpha(128);
                imgRank.setImageAlpha(128);
                imgHome.setImageAlpha(204);
            } else {
                imgHome.setImageAlpha(255);
                imgMail.setImageAlpha(255);
                imgAssist.setImageAlpha(255);
                imgSetting.setImageAlpha(255);
                imgRank.setImageAlpha(255);
                ivDynamic.setImageAlpha(255);
            }
        } else if (index == 6) {
            if (highlight) {
                imgHome.setImageAlpha(128);
                imgMail.setImageAlpha(128);
                imgAssist.setImageAlpha(128);
                imgSetting.setImageAlpha(128);
                imgRank.setImageAlpha(128);
                ivDynamic.setImageAlpha(204);
            } else {
                imgHome.setImageAlpha(255);
                imgMail.setImageAlpha(255);
                imgAssist.setImageAlpha(255);
                imgSetting.setImageAlpha(255);
                imgRank.setImageAlpha(255);
                ivDynamic.setImageAlpha(255);
            }
        } else {
            imgHome.setImageAlpha(255);
            imgMail.setImageAlpha(255);
            imgAssist.setImageAlpha(255);
            imgSetting.setImageAlpha(255);
            imgRank.setImageAlpha(255);
            ivDynamic.setImageAlpha(255);
        }
    }

    public void showIpVoiceNotification(boolean isShow, ChatUser user) {
        // Blocked callers are ignored by looking for the caller's id inside the blocked-id string.
        String blockedUids = BlockedUsers.getInstance().getBlockedIds();
        if (blockedUids != null && user != null && blockedUids.contains(""+user.mId)) {
            return;
        }
        if (isShow && user != null) {
            // 弹框时不需要重复弹
            if (ipVoiceNotification.getVisibility() == View.VISIBLE) {
                return;
            }
            // Recording the caller marks the banner active, which is what lets the hide branch run
            // later.
            ipVoiceUser = user;
            ipVoiceNotification.setVisibility(View.VISIBLE);
            ImageUtil.displayTransformed(user.mHeadImageUrl, imgIpVoiceHeader, 8, R.drawable.ic_default);
            tvIpVoiceNickname.setText(user.mNickname);
            // The ring starts and chat sounds are muted while the banner is up; the hide branch
            // reverses both.
            startIpVoiceRing();
            chatManager.setMuted(true);
            // Auto-hides after 30 s. Hiding the banner earlier cancels this callback.
            ipVoiceAutoHide = new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.showIpVoiceNotification(false, null);
                }
            };
            ipVoiceNotification.postDelayed(ipVoiceAutoHide, 30000L);
        } else if (ipVoiceUser != null) {
            // The auto-hide callback is cancelled first, so it cannot fire on a banner that is
            // already hidden.
            ipVoiceNotification.removeCallbacks(ipVoiceAutoHide);
            ipVoiceNotification.setVisibility(View.INVISIBLE);
            chatManager.setMuted(false);
            stopIpVoiceRing();
            // A local chat-log message is added to the caller's conversation before ipVoiceUser is
            // cleared, because it needs the caller.
            chatManager.sendLocalMessage(ipVoiceUser, getString(R.string.chat_log_message));
            ipVoiceUser = null;
        }
    }

    /**
     * 刷新公告展示
     */
    public void refreshNoticeView() {
        if (noticeView != null) {
            // Posts to the UI thread so callers on background threads can refresh the view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noticeView.show();
                }
            });
        }
    }

    public void onNoticeClosed() {
    }

    @Override
    public boolean initBeforeLayout(Bundle savedInstanceState, Intent intent, LayoutInflater layoutInflater) {
        // The debug button and manager attach before the base class lays out the screen.
        DebugManager.getInstance().showDebugButton(this);
        DebugManager.getInstance().attach(this);
        return super.initBeforeLayout(savedInstanceState, intent, layoutInflater);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("***", "onActivityResult.requestCode: " + requestCode + ", resultCode: " + resultCode);
        // When request code 38 returns and the user is now VIP, the answer buttons give way to the
        // hang-up button, the ring stops and the banner hides after 2 seconds.
        if (requestCode == 38 && UserSessionManager.getInstance().getUser().isVip()) {
            llIpVoiceBtn.setVisibility(View.INVISIBLE);
            btnIpVoiceHangup.setVisibility(View.VISIBLE);
            stopIpVoiceRing();
            ipVoiceNotification.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.ipVoiceNotification.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        } else if (requestCode == 50) {
            // For request code 50 only RESULT_OK with data is handled, and only a true "guide"
            // extra calls onGuideConfirmed.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            if (data.getBooleanExtra("guide", false)) {
                onGuideConfirmed();
            }
        }
        // Whatever the request code, a result carrying back2Mail = true selects the mail tab.
        if (data != null && data.getBooleanExtra("back2Mail", false)) {
            switchTab(2);
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A press more than 2000 ms after the last tip shows the tip again; for example presses at
        // 10000 and 11500 ms move the task back, while one at 13000 shows the tip again.
        if (now - this.lastBackPressTime > 2000) {
            CommonUtil.showNotice(this, getResources().getString(R.string.back_tips));
            this.lastBackPressTime = now;
            return;
        }
        // The second press sends the task to the background instead of finishing the activity.
        this.moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_home) {
            // Tapping home while already on tab 0 does nothing.
            if (currentTab != 0) {
                switchTab(0);
            }
        } else if (id == R.id.rl_mail) {
            switchTab(2);
        } else if (id == R.id.rl_assist) {
            switchTab(3);
        } else if (id == R.id.rl_setting) {
            switchTab(4);
        } else if (id == R.id.rl_rank) {
            switchTab(5);
        } else if (id == R.id.btn_ip_voice_accept) {
            // Accepting the call asks for VIP with type 29; VIP users skip the dialog entirely.
            this.showVipDialog(getString(R.string.open_vip), 29);
        } else if (id == R.id.btn_ip_voice_refuse) {
            showIpVoiceNotification(false, null);
        } else if (id == R.id.tv_onliner_ignore) {
            // Ignoring the online notice turns on chatManager's auto-reply.
            this.chatManager.setAutoReply(true);
        } else if (id == R.id.rl_dynamic) {
            switchTab(6);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content, fragmentManager and initView must come before any switchTab call, since
        // switchTab uses the manager and the tab icon views.
        setContentView(R.layout.activity_main);
        this.fragmentManager = this.getSupportFragmentManager();
        initView();
        // On a fresh start, users whose sex value is 1 get the configured default tab (0→0, 1→2,
        // 2→6, 3→5, 4→4); any other value selects no tab and leaves currentTab at -1.
        if (savedInstanceState == null) {
            if (UserSessionManager.getInstance().getUser().getSex() == 1) {
                switch (AppConfig.getInstance().getBottomDefaultTab()) {
                    case 0:
                        this.switchTab(0);
                        break;

                    case 1:
                        this.switchTab(2);
                        break;
                    case 2:
                        this.switchTab(6);
                        break;
                    case 3:
                        this.switchTab(5);
                        break;
                    case 4:
                        this.switchTab(4);
                        break;
                }
            } else {
                this.switchTab(0);
            }
        } else {
            // On recreation the saved index is replayed; a saved -1 falls to switchTab's default
            // branch and selects tab 0.
            this.switchTab(savedInstanceState.getInt("key_index"));
        }
        Log.e("agora sdk", RtcEngine.getSdkVersion());

        LokApp.getInstance().setMainActivity(this);
        // Replaces any manager that getChatManager may have created lazily before this point.
        chatManager = new ChatListManager(MainActivity.this);
        // The membership check runs once per pending flag, which is then cleared.
        if (LokApp.getInstance().isMembershipCheckPending()) {
            checkMembershipRedirect(this.getIntent());
            LokApp.getInstance().setMembershipCheckPending(false);
        }
        
        checkUserSex();
        syncUserIdPref();
        LokApp.getInstance().setState(0);
        // Starts the session request; its reply applies the server configuration asynchronously.
        requestSession();
        // Runs after chatManager exists, because opening a chat from the launch intent looks the
        // target up there.
        this.openChatFromIntent(this.getIntent());
        BooleanCacheManager.getInstance().clearCache();
        PermissionChecker.requestPermission(this, null, "android.permission.NOTIFICATION_SERVICE");
        addHomeFragment();
        pendingChatUid = 0;
        handleLaunchIntent(getIntent());

        //开启功能引导提示
        showFunctionTipsIfNeeded();
        loadRecommendAnchors();
        //通知栏提示引导
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserSessionManager.getInstance().getUser().getSex() == 2) {
            boolean shown = PreferenceUtils.getBoolean("notification_banner");
            if (!shown) { //只弹出一次
                PreferenceUtils.saveBoolean("notification_banner", true);
                new PopupDefaults.PopupBuilder(MainActivity.this)
                        .setPopupWidth((int) (XPopupUtils.getAppWidth(MainActivity.this) * 0.833f))
                        .applyTo(new CenterPopupView(MainActivity.this) {

                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_open_function_tips_pop;
                            }

                            @Override
                            protected void onCreate() {
                                ((TextView) (findViewById(R.id.tv_layout_open_function_tips_pop_content))).setText(R.string.notification_video_tips);
                                findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });
                                findViewById(R.id.tv_layout_open_function_tips_pop_enable).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        // The button opens this app's notification settings page.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                            intent.putExtra(Settings.EXTRA_APP_PACKAGE,getPackageName());
                                            intent.putExtra(Settings.EXTRA_CHANNEL_ID,getApplicationInfo().uid);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        })
                        .show();
            }
        }
        // Chat targets are loaded on the serial executor rather than on the UI thread.
        ThreadPools.getSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                chatManager.refreshChatTargets();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the app, network, chat and debug state, and unregisters this activity from
        // the application.
        LokApp.getInstance().onMainActivityDestroy();
        AppHelper.release();
        chatManager.destroy();
        LokApp.getInstance().setMainActivity(null);
        LokApp.getInstance().release();
        // Hides any active IP voice banner, which also stops the ring and cancels the auto-hide.
        this.showIpVoiceNotification(false, null);
        DebugManager.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one.
        this.setIntent(intent);
        handleLaunchIntent(intent);
        // A re-login intent selects the home tab.
        if(intent.getBooleanExtra("isReLogin", false)){
            switchTab(0);
        }
        boolean isFromUserDetailsActivity = intent.getBooleanExtra("isFromUserDetailsActivity", false);
        boolean isFromChatActivity = intent.getBooleanExtra("isFromChatActivity", false);
        // Intents coming back from user details or chat select home; any other intent is passed to
        // chatManager as a notification intent.
        if (isFromUserDetailsActivity || isFromChatActivity) {
            switchTab(0);
        } else {
            chatManager.handleNotificationIntent(intent);
        }
        // A uid in the new intent's data still opens that chat, whichever branch ran above.
        openChatFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        new HashMap<>().put("factivity_onPause", this.pageTag);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The assist tab is reset on every resume: visible for users whose sex value is 2, gone
        // for everyone else.
        if (UserSessionManager.getInstance().getUser().getSex() == 2) {
            rlAssist.setVisibility(View.VISIBLE);
        } else {
            rlAssist.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab under "key_index" for onCreate to restore; -1 is saved when no tab
        // was ever chosen.
        outState.putInt("key_index", this.currentTab);
        Log.d("mainindex", "onSaveInstanceState: index = " + this.currentTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on start and set again in onStop.
        this.isStopped = false;
        DebugLog.logInfo("***", "MainActivity onComboStart() mIsStop: " + this.isStopped);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.isStopped = true;
        DebugLog.logInfo("***", "MainActivity onStop() mIsStop: " + this.isStopped);
    }
}
