/*
 * Drives device registration with a server as a retry loop on a main-thread Handler. startRegister
 * reads the stored register state and schedules either a send message or a register message one
 * second later. Each send message reschedules itself every 30 seconds and posts the registration
 * parameters through httpSendData while the stored state is not both registered and uploaded and
 * the network is up. A server result of 1 or 2 saves the registered state, marks the upload done
 * and may set the channel; a result of 0 stops the loop. The static handler, the in-flight flag
 * and the attempt counter are shared by all these steps.
 */
package com.xiaofeng.xchat_core.register;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.db.utils.RegisterDbUtils;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.register.bean.RegisterBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.config.AppEnvironment;

import java.util.Map;

import channel.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManager {

    public static final String TAG = "RegisterManager";
    private static final int START_HANDLE_DELAY = 1000;//注册handler，延迟校验时间
    private static final int TYPE_MSG_SEND = 1;//消息类型 向服务器发送数据
    /**
     * 30 000 ms between send attempts; each TYPE_MSG_SEND message reposts itself with this delay.
     */
    private static final long HEART_TIME = 30 * 1000;//向服务器发送数据的间隔时间
    private static final int TYPE_MSG_REGISTER = 2;//消息类型 注册
    /**
     * Gates logging: log lines are written only when the test app is installed.
     */
    private boolean isTestRegister = AppEnvironment.isTestAppInstalled();
    private static RegisterManager INSTANCE;
    /**
     * Null means the loop is stopped; createHandler builds a new one on the main looper when it is
     * needed again.
     */
    private static Handler mHandler;
    /**
     * Attempt number sent as curCount. It starts at 1 and grows by one on every server response,
     * including non-200 codes, but not on network errors. It resets to 1 on result 0.
     */
    private int mCurCount;//第几次向服务器发送数据
    /**
     * Guard that keeps at most one registration request in flight; both callbacks reset it.
     */
    private boolean isRegsHttpExecuting;//当前正在请求数据

    public static RegisterManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RegisterManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RegisterManager();
                }
            }
        }
        return INSTANCE;
    }

    private RegisterManager() {
        log("RegisterManager init()");
        isRegsHttpExecuting = false;
        mCurCount = 1;
        createHandler();
        // The constructor runs once, from the first getInstance call.
        AdjustUtils.setTryCount();
    }

    private void log(String log) {
        if (isTestRegister) {
            FileLogger.infoTagged(TAG, "==============================> " + log);
        }
    }

    /**
     * handler中是否已有待处理的消息
     */
    private boolean isHasMessage() {
        // Used by startRegister so that a second call does not start a parallel loop while one of
        // either message type is queued.
        return mHandler != null && (mHandler.hasMessages(TYPE_MSG_REGISTER)
                || mHandler.hasMessages(TYPE_MSG_SEND));
    }


    /**
     * 创建handler
     */
    private void createHandler() {
        log("RegisterManager createHandler \u521b\u5efahandler");
        // Only builds a handler when none exists, so repeated calls keep the current loop. After
        // freeHandler, a later call starts fresh.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    log("RegisterManager handleMessage");
                    switch (msg.what) {
                        // Reached when startRegister found state 1 or 2: the loop is torn down
                        // without sending anything.
                        case TYPE_MSG_REGISTER://注册
                            log("RegisterManager handleMessage \u5df2\u7ecf\u6fc0\u6d3b\u6210\u529f");
                            clear();//销毁
                            break;
                        case TYPE_MSG_SEND:
                            log("RegisterManager handleMessage TYPE_MSG_SEND");
                            // The message is rescheduled before any checks, so the loop keeps
                            // ticking even when sendData skips because a request is running or the
                            // network is down. freeHandler below removes this pending message
                            // again.
                            sendEmptyMessageDelay(TYPE_MSG_SEND);//继续监听
                            RegisterBean bean = getRegisterBean();
                            // Both conditions are needed. For example, state 2 with apkUpLoadOK 0
                            // keeps the loop sending.
                            if (bean != null && bean.getRegisterState() == 2 &&
                                    bean.getApkUpLoadOK() == 1) {//已激活且上传成功，释放handler
                                log("handler \u5df2\u7ecf\u6fc0\u6d3b\u6210\u529f\u4e86");
                                freeHandler();
                            } else if (AppRegister.isNetWorkOk(BaseApp.getInstance())) {//表示注册不成功，注册
                                sendData();
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * 注册成功之后，就可以删除
     */
    private void freeHandler() {
        // Pending messages are removed first; dropping only the reference would leave queued
        // messages that would still be delivered to the old handler.
        stopLoop();
        mHandler = null;
    }

    /**
     * 发送消息，往服务器发送数据
     */
    private void sendEmptyMessageDelay(int type) {
        sendEmptyMessageDelay(type, HEART_TIME);
    }

    /**
     * 发送消息，往服务器发送数据
     * 延迟多少毫秒执行
     *
     * @param type        消息类型
     * @param delayMillis 延迟多少毫秒执行
     */
    private void sendEmptyMessageDelay(int type, long delayMillis) {
        if (mHandler != null) {
            // Removing any pending message of the same type keeps at most one queued per type, so
            // repeated calls push the next run back instead of stacking sends.
            if (mHandler.hasMessages(type)) {
                mHandler.removeMessages(type);
            }
            mHandler.sendEmptyMessageDelayed(type, delayMillis);
        }
    }

    private void stopLoop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);//停止循环
        }
    }

    /**
     * 开始注册
     */
    public void startRegister() {
        String adJustId = AdjustUtils.getAdjustId();
        // Without an adjust id nothing is scheduled, and registration waits for a later
        // startRegister call.
        if (adJustId == null || TextUtils.isEmpty(adJustId)) {
            log("RegisterManager AdjustId==null: ");
            return;
        }
        boolean isSuccess = isRegisterCompleted();
        log("RegisterManager checkRegister() isSuccess: " + isSuccess);
        if (!isSuccess) {//表示没有注册成功，需要启动注册
            createHandler();
            if (isHasMessage()) {//已有待处理的消息，就不需要再注册了
                return;
            }
            int registerState = getRegisterState();//当前的状态
            log("RegisterManager checkRegister() state: " + registerState);
            // For example, state 0 schedules a send after 1 s, while state 1 or 2 schedules the
            // register message, which calls clear after 1 s.
            if (registerState != 1 && registerState != 2) {
                sendEmptyMessageDelay(TYPE_MSG_SEND, START_HANDLE_DELAY);//启动注册
            } else {//状态为1或2时，交由handler结束注册
                sendEmptyMessageDelay(TYPE_MSG_REGISTER, START_HANDLE_DELAY);
            }
        } else {
            log("startRegister \u5df2\u7ecf\u6fc0\u6d3b\u6210\u529f ");
            clear();
        }
    }

    /**
     * Stops and drops the handler; a later startRegister can build a new one through
     * createHandler.
     */
    public void clear() {
        freeHandler();
        closeDb();
    }

    /**
     * 向服务器发送数据
     */
    private void sendData() {
        // Another tick arrived while the previous request was still running; the next tick 30 s
        // later tries again.
        if (isRegsHttpExecuting) {
            log("sendData executing");
            return;
        }
        log("sendData \u5411\u670d\u52a1\u5668\u53d1\u9001\u4fe1\u606f");
        isRegsHttpExecuting = true;//表示当前正在执行
        httpSendData(mCurCount, AdjustUtils.getTryCount(), new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                isRegsHttpExecuting = false;//恢复，可以再次请求
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                mCurCount++;
                log("\u5411\u670d\u52a1\u5668\u53d1\u9001\u4fe1\u606f\u7ed3\u679c: " + response);
                if (EmptyUtils.isNotEmpty(response)) {
                    try {
                        if (response.getInt("code") != 200) {
                            log("\u5411\u670d\u52a1\u5668\u53d1\u9001\u4fe1\u606f\u7ed3\u679c code!=200  code: " + response.getInt("code"));
                        } else {
                            JSONObject jsonObject = response.getJSONObject("data");
                            // A missing result defaults to 2, so a 200 response without "result"
                            // counts as activated. Values other than 0, 1 or 2 change nothing, and
                            // the loop keeps sending.
                            int data = jsonObject.optInt("result", 2);
                            if (data == 0) {
                                // stopLoop removes the pending send but keeps the handler. The
                                // loop stays idle until startRegister runs again, and by then
                                // isHasMessage is false, so the restart is allowed.
                                stopLoop();
                                mCurCount = 1;
                            } else if (data == 1 || data == 2) {
                                log("\u5411\u670d\u52a1\u5668\u53d1\u9001\u4fe1\u606f\u7ed3\u679c imei\u5df2\u7ecf\u6fc0\u6d3b status = " + jsonObject.optInt("result") + "   message: " + response.optString("message"));
                                stopLoop();
                                // Storing state 2 together with upload flag 1 is what the send
                                // tick checks before it frees the handler.
                                saveRegisterState(2);
                                handlerApkUpload(1);//上传APK成功
                                handleCN(jsonObject);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        log("\u5411\u670d\u52a1\u5668\u53d1\u9001\u4fe1\u606f\u7ed3\u679c\u5f02\u5e38: " + e.getMessage());
                    }
                } else {
                    log("\u5411\u670d\u52a1\u5668\u53d1\u9001\u4fe1\u606f\u7ed3\u679c\u5f02\u5e38: httpSuccess error");
                }
                // Also reached after a JSONException from getInt or getJSONObject, because that
                // exception is caught above.
                isRegsHttpExecuting = false;//恢复，可以再次请求
            }
        });
    }

    /**
     * Reads the channel from the "data" object nested inside the passed object, which is
     * response.data.data.channel. An absent or empty channel leaves the current channel unchanged.
     */
    private void handleCN(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (EmptyUtils.isNotEmpty(data)) {
                String channel = data.optString("channel");
                log("channel: " + channel);
                if (!TextUtils.isEmpty(channel)) {
                    ChannelManager.getInstance().setChannel(channel);
                }
            }
        }
    }

    private void closeDb() {
    }

    /**
     * apk 上传状态
     */
    private void handlerApkUpload(int state) {
        saveApkUpLoadOK(state);
    }

    private void saveApkUpLoadOK(int apkUpLoadOK) {
        RegisterDbUtils.updateApkUpLoadOK(apkUpLoadOK);
    }

    /**
     * 保存状态
     */
    private void saveRegisterState(int status) {
        RegisterDbUtils.updateRegisterStatus(status);
    }

    private boolean isRegisterCompleted() {
        return RegisterDbUtils.isRegisterCompleted();
    }

    /**
     * get register obj
     */
    public RegisterBean getRegisterBean() {
        return RegisterDbUtils.getRegisterBean();
    }

    /**
     * get  register state
     */
    public int getRegisterState() {
        // The loop treats 1 and 2 as finished, and a successful send writes 2.
        return RegisterDbUtils.getRegisterState();
    }

    private SafeJsonObject getTest() {
        String content = "{\n" +
                "    \"code\": 200,\n" +
                "    \"data\": {\n" +
                "        \"result\": 0\n" +
                "    },\n" +
                "    \"message\": \"Service is busy, please try again later\"\n" +
                "}";
        try {
            return new SafeJsonObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the default parameters plus the uid, credentials from the auth core, currency, Adjust
     * tracking fields and the two counters, then posts them to the register URL. The outcome is
     * delivered only through the callback.
     */
    public void httpSendData(int curCount, int tryCount, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(getRegisterUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("currency", ShareConfigManager.getInstance().getGooglePayCurrency());
        params.put("trackerName", AdjustUtils.getTrackerName());
        params.put("campaignName", AdjustUtils.getCampaignName());
        params.put("adjustId", AdjustUtils.getAdjustId());
        params.put("curCount", String.valueOf(curCount));
        params.put("tryCount", String.valueOf(tryCount));
        log("httpSendData params: " + params.toString());
        RxNetClient.getInstance().request(UriProvider.getRegisterUrl(), params, callback);
    }


    /**
     * Falls back to the stored register uid when no user is logged in (uid 0), and returns 0 when
     * neither is set.
     */
    private long getRegisterUid() {
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        if (uid == 0) {
            uid = PreferenceUtils.getLong("base_key_register_uid", 0L);
        }
        return uid;
    }

}
