/*
 * Fetches an RTC token through FunctionUtils.getAgoraToken and sends the request again on failure,
 * up to a number of attempts the caller gives. A requestRtcToken overload stores the channel,
 * token type and caller callback in fields, then sends the reply through the private callBack.
 * That handler passes a code-200 response on, and treats a null response, any other code or an
 * error as a failure. Each failure is logged via uploadLog and goes to handleError, which spends
 * one attempt. When no attempts remain the caller gets a "retry limit" error, and after
 * setExpire(true) replies are dropped without telling the caller.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.RtcLogBean;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.util.AppVersionUtil;

import org.json.JSONObject;

/**
 * rtc token请求工具
 */
public class RtcTokenFetcher {

    private static final String TAG = "RtcTokenFetcher";
    /**
     * Caller's callback, kept so that later retries and the final limit error can still reach it.
     */
    private RxNetClient.ResponseCallback<JSONObject> mCallBack;
    /**
     * Channel and type are stored so that each retry repeats the same request.
     */
    private long mChannelId;
    private int mTokenType;
    /**
     * Attempts still left after the one in flight; requestRtcToken sets it to count - 1 and
     * handleError lowers it.
     */
    private int retryCount = 1;
    /**
     * Only used to tell instances apart in debug messages.
     */
    private long index;
    /**
     * When true, both paths of callBack ignore the result, so no retry, log or caller notification
     * happens.
     */
    private boolean isExpire;
    private boolean isLog = true;


    /**
     * Hook class with empty default methods, so a subclass overrides only the events it needs.
     */
    public static class RtcTokenCallBack {
        public void onError(java.lang.Exception e) {

        }

        public void onResponse(JSONObject result, int second) {

        }
    }

    public RtcTokenFetcher(long index) {
        this.index = index;
    }

    /**
     * Builds a fixed reply with code 200 that onResponse would pass on; returns null if parsing
     * throws.
     */
    private JSONObject getTestJSONObject1() {
        JSONObject json = null;
        try {
            json = new JSONObject("{\n" +
                    "    \"code\": 200,\n" +
                    "    \"data\": {\n" +
                    "        \"token\": \"YOUR_RTC_TOKEN\"\n" +
                    "    },\n" +
                    "    \"message\": \"Success\"\n" +
                    "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same shape as the first, but its code 199 would make onResponse log a failure and retry.
     */
    private JSONObject getTestJSONObject2() {
        JSONObject json = null;
        try {
            json = new JSONObject("{\n" +
                    "    \"code\": 199,\n" +
                    "    \"data\": {\n" +
                    "        \"token\": \"YOUR_RTC_TOKEN\"\n" +
                    "    },\n" +
                    "    \"message\": \"Success\"\n" +
                    "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * One handler shared by every attempt of this instance; each outcome goes to the caller, to a
     * retry, or nowhere when expired.
     */
    private RxNetClient.ResponseCallback callBack = new RxNetClient.ResponseCallback<JSONObject>() {
        @Override
        public void onError(Exception e) {
            if (!isExpire) {
                AppUtil.triggerDebugCheck("RtcTokenFetcher onError retry code: " + (e != null ? e.getMessage() : "e == null"));
                RtcTokenFetcher.uploadLog("RtcTokenFetcher onError", -1, mTokenType, mChannelId, -1, -1, e != null ? e.getMessage() : "e == null", retryCount);
                handleError();
            } else {
                AppUtil.triggerDebugCheck("RtcTokenFetcher onError isExpire: true  index: " + index);
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            if (!isExpire) {
                if (response != null) {
                    // Any code but 200 is a failure, including a missing code, for which optInt
                    // gives 0.
                    if (response.optInt("code") != 200) {
                        AppUtil.triggerDebugCheck("RtcTokenFetcher onResponse retry code: " + response.optInt("code"));
                        RtcTokenFetcher.uploadLog("RtcTokenFetcher onResponse!=null", -1, mTokenType, mChannelId, -1, response.optInt("code"), response.optString("message"), retryCount);
                        handleError();
                        return;
                    }
                    AppUtil.triggerDebugCheck("RtcTokenFetcher onResponse success code: " + response.optInt("code"));
                    if (mCallBack != null) {
                        mCallBack.onResponse(response);
                    }
                } else {
                    AppUtil.triggerDebugCheck("RtcTokenFetcher onResponse retry response == null");
                    RtcTokenFetcher.uploadLog("RtcTokenFetcher onResponse==null", -1, mTokenType, mChannelId, -1, -1, "", retryCount);
                    handleError();
                }
            } else {
                AppUtil.triggerDebugCheck("RtcTokenFetcher onResponse isExpire: true  index: " + index);
            }
        }
    };

    /**
     * The post-decrement passes the current remaining count and then lowers it. With count 3,
     * retryCount starts at 2, and failures call renewAgoraToken with 2, then 1, then 0, so three
     * requests go out before "retry limit".
     */
    private void handleError() {
        renewAgoraToken(retryCount--, mChannelId, mTokenType, callBack);
    }

    /**
     * 请求rtc token
     *
     * @param channelId 频道号
     * @param tokenType 类型
     * @param callback  回调
     */
    private void renewAgoraToken(int count, long channelId, int tokenType, RxNetClient.ResponseCallback callback) {
        AppUtil.triggerDebugCheck("renewAgoraToken count: " + count);
        // With no attempts left nothing is sent; the caller gets retry limit when a callback is set.
        if (count <= 0) {
            if (mCallBack != null) {
                mCallBack.onError(new Exception("retry limit"));
            }
            return;
        }
        // In this class callback is always the internal callBack, so every reply returns to that
        // handler.
        FunctionUtils.getAgoraToken(channelId, tokenType, callback);
    }

    /**
     * @param role       1 业务角色是主播，其他为观众
     * @param tokenType  token类型
     * @param channelId  房间Id
     */
    public static void uploadLog(String tag, int role, int tokenType, long channelId, int result, int code, String msg, int retryCount) {

        // Builds one record from the arguments plus the current uid and app version, and uploads
        // it under "rtc_log". Callers in this class pass role -1, so they are logged as audience.
        RtcLogBean rtcLogBean = new RtcLogBean();
        rtcLogBean.setTag(tag);
        if (role == 1) {
            rtcLogBean.setRole("broadcaster");
        } else {
            rtcLogBean.setRole("audience");
        }
        rtcLogBean.setResult(String.valueOf(result));
        rtcLogBean.setUid(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        rtcLogBean.setTokenType(tokenType);
        rtcLogBean.setChannelId(channelId);
        rtcLogBean.setCode(code);
        rtcLogBean.setMsg(msg);
        rtcLogBean.setRetryCount(retryCount);
        rtcLogBean.setVersionName(AppVersionUtil.getVersionName(BaseApp.getInstance()));
        rtcLogBean.setVersionCode(AppVersionUtil.getVersionCode(BaseApp.getInstance()));
        String logMsg = JsonUtils.toJson(rtcLogBean);
        AppEnvUtils.uploadLog("rtc_log", logMsg);
    }

    private static final String RTC_LOG_MODULE = "rtc_log";

    public void requestRtcToken(long channelId, int tokenType, RxNetClient.ResponseCallback callback) {
        mChannelId = channelId;
        mTokenType = tokenType;
        mCallBack = callback;
        // 1 - 1 is 0, so the first failure calls renewAgoraToken(0) and ends with "retry limit":
        // this overload makes one attempt and no retry.
        retryCount = 1 - 1;
        renewAgoraToken(1, channelId, tokenType, callBack);
    }

    /**
     * requestRtcToken never clears this flag, so an instance set to true stays silent until it is
     * set back to false.
     */
    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    /**
     * count is the total number of requests allowed; with 0 or less nothing is sent and "retry
     * limit" is reported at once.
     */
    public void requestRtcToken(int count, long channelId, int tokenType, RxNetClient.ResponseCallback callback) {
        mChannelId = channelId;
        mTokenType = tokenType;
        mCallBack = callback;
        retryCount = count - 1;
        renewAgoraToken(count, channelId, tokenType, callBack);
    }
}
