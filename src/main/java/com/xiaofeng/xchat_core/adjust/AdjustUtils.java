/*
 * Static helpers that send Adjust events and read or write Adjust-related values in preferences.
 * Each event method resolves its name to a token through AdjustEventUtils.getToken, logs the
 * attempt with the current uid, and calls Adjust.trackEvent only when the token is non-empty.
 * confirmPay additionally attaches a pay action callback parameter, revenue with a currency, and a
 * callback id. The getters and setters wrap fixed PreferenceUtils keys; AdjustManager writes most
 * of them while parsing attribution. countChat uses a stored flag so the chat event is considered
 * at most once for the stored preferences.
 */
package com.xiaofeng.xchat_core.adjust;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

public class AdjustUtils {
    /*** adjust统计事件 ***/
    public static void firstPay() {
        transEvents(AdjustEventUtils.Events.ADJUST_FIRST_PAY);
    }

    public static void firstRegister() {
        transEvents(AdjustEventUtils.Events.ADJUST_FIRST_REGISTER);
    }

    public static void confirmPay(String payAction, double revenue, String currencyType, String orderId) {
        // Passes the literal "confirm_pay", which the five-argument transEvents maps to
        // ADJUST_CONFIRM_PAY; orderId becomes the event's callback id.
        transEvents("confirm_pay", payAction, revenue, currencyType, orderId);
    }

    public static void clickPay() {
        transEvents(AdjustEventUtils.Events.ADJUST_CLICK_PAY);
    }

    private static final String ADJUST_COUNT_CHAT_KEY = "adjust_count_current_chat";

    /**
     * 注册时间24小时内，首次开始聊天
     */
    public static final String ADJUST_COUNT_CURRENT_CHAT = ADJUST_COUNT_CHAT_KEY;

    public static void countChat() {
        String key = ADJUST_COUNT_CHAT_KEY;
        boolean alreadyCounted = PreferenceUtils.getBoolean(key, false);
        // The flag is saved before the account-age check, so a first chat from an account older
        // than 24 hours, or one with no cached user info, uses up the flag without sending the
        // event.
        if (!alreadyCounted) {
            //第一次聊天
            PreferenceUtils.saveBoolean(key, true);
            //注册超过24小时
            UserInfo cacheLoginUserInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                long createTime = cacheLoginUserInfo.getCreateTime();
                // 86400000 ms is 24 × 60 × 60 × 1000; for example createTime 1000 and now 86401001
                // give 86400001, which is over the limit, so nothing is sent.
                if (System.currentTimeMillis() - createTime > 86400000L) {
                    return;
                }


                testChat();
            }
        }
    }

    public static void testChat() {
        transEvents(AdjustEventUtils.Events.ADJUST_CHAT);
    }

    private final static String EVENT_FIRST_REGISTER_KEY = "adjust_register_flag";

    public static boolean getRegisterFlag() {
        // Which value comes back for an unset key depends on PreferenceUtils.getBoolean's default.
        return PreferenceUtils.getBoolean(EVENT_FIRST_REGISTER_KEY);
    }

    public static void setRegisterFlag(boolean flag) {
        PreferenceUtils.saveBoolean(EVENT_FIRST_REGISTER_KEY, flag);
    }

    public static int getTryCount() {
        return PreferenceUtils.getInt("adjust_try_count");
    }

    public static void setTryCount() {
        // Increments the stored count by one, starting from whatever getTryCount reports for an
        // unset key.
        PreferenceUtils.saveInt("adjust_try_count", getTryCount() + 1);
    }

    public static void resetTryCount() {
        // Resets to 1, not 0, so a reset counts as one try already made.
        PreferenceUtils.saveInt("adjust_try_count", 1);
    }

    // 获取Amazon ID 参数
    public static String getAmazonAdId() {
        return Adjust.getAmazonAdId(BaseApp.getInstance());
    }

    public static String getAttributeName() {
        // Fixed label; it does not depend on any stored attribution data.
        return "adjust";
    }

    public static String getGroupName() {
        return PreferenceUtils.getString("adjust_group_name");
    }

    public static void setGroupName(String groupName) {
        PreferenceUtils.saveString("adjust_group_name", groupName);
    }

    public static String getCampaignName() {
        return PreferenceUtils.getString("adjust_campaign_name");
    }

    public static void setCampaignName(String campaignName) {
        PreferenceUtils.saveString("adjust_campaign_name", campaignName);
    }

    public static String getCreativeName() {
        return PreferenceUtils.getString("adjust_creative_name");
    }

    public static void setCreativeName(String creativeName) {
        PreferenceUtils.saveString("adjust_creative_name", creativeName);
    }

    public static String getTrackerName() {
        // Stored under "tracker_name", a key without the "adjust_" prefix the other keys use;
        // AdjustManager writes it.
        return PreferenceUtils.getString("tracker_name");
    }

    public static void setTrackerName(String trackerName) {
        PreferenceUtils.saveString("tracker_name", trackerName);
    }

    public static String getAdjustId() {
        return PreferenceUtils.getString("adjust_id");
    }

    public static void setAdjustId(String adjustId) {
        PreferenceUtils.saveString("adjust_id", adjustId);
    }

    public static String getAttribution() {
        return PreferenceUtils.getString("ad_attribution");
    }

    public static void setAttribution(String attribution) {
        PreferenceUtils.saveString("ad_attribution", attribution);
    }

    public static String getGoogleId() {
        return PreferenceUtils.getString("adjust_google_id");
    }

    public static void saveGoogleId(String googleId) {
        PreferenceUtils.saveString("adjust_google_id", googleId);
    }

    private static final String TAG = AdjustUtils.class.getSimpleName();

    /**
     * Only "confirm_pay" maps to a known event; every other name is replaced by "undefined" before
     * the token lookup.
     */
    private static void transEvents(String eventName, String payAction, double revenue, String currencyType, String callbackId) {
        // An empty or null currency defaults to "USD", so setRevenue below always gets a non-empty
        // currency.
        if (TextUtils.isEmpty(currencyType)) {
            currencyType = "USD";
        }

        switch (eventName) {
            case "confirm_pay":
                eventName = AdjustEventUtils.Events.ADJUST_CONFIRM_PAY;
                break;
            default:
                eventName = "undefined";
        }

        AdjustEventUtils.IEventToken token = AdjustEventUtils.getToken();
        String adjustToken = "";
        if (token != null) {
            adjustToken = token.getEventToken(eventName);
        }

        FileLogger.infoTagged(TAG, "eventName=" + eventName + ",uid=" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + ",payAction=" + payAction
                + ",money=" + revenue + ",currencyType=" + currencyType + ",oid=" + callbackId + ",adjustToken=" + adjustToken);
        // An empty token ends the method after logging, so the attempt appears in the log without
        // an event being sent.
        if (TextUtils.isEmpty(adjustToken)) {
            return;
        }

        AdjustEvent event = new AdjustEvent(adjustToken);
        if (!TextUtils.isEmpty(payAction)) {
            event.addCallbackParameter("payAction", payAction);
        }
        // Zero revenue is still attached; only negative values skip revenue, for example -1 sends
        // the event with no revenue.
        if (revenue >= 0) {
            event.setRevenue(revenue, currencyType);
        }
        // The callback id is attached only when non-empty, so calls without an order id send no
        // callback id.
        if (!TextUtils.isEmpty(callbackId)) {
            event.setCallbackId(callbackId);
        }
        Adjust.trackEvent(event);
    }

    /**
     * Same lookup and empty-token check as the five-argument overload, but the event carries no
     * parameters, and the log line uses the "AdjustManager" tag instead of this class's TAG.
     */
    private static void transEvents(String eventName) {
        AdjustEventUtils.IEventToken token = AdjustEventUtils.getToken();
        String adjustToken = "";
        if (token != null) {
            adjustToken = token.getEventToken(eventName);
        }

        FileLogger.infoTagged("AdjustManager", "eventName:" + eventName + ",uid=" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + ",action_time=" + StringFormatUtil.getNowString() + ",adjustToken=" + adjustToken);
        if (TextUtils.isEmpty(adjustToken)) {
            return;
        }

        AdjustEvent event = new AdjustEvent(adjustToken);
        Adjust.trackEvent(event);
    }
}
