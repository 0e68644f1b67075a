/*
 * Runs the client side of one paid call by turning public requests into numbered messages on a
 * Handler. The Handler sends HTTP requests to the paycall endpoints and reports the results to a
 * CallListener. A caller starts with startCall, which on success schedules a start request 30
 * seconds later; a callee uses answer. startTimer drives a one-second tick and a 60-second
 * timeout, and startLaunchAlive or startAnswerAlive replaces that timeout with a 6-second
 * heartbeat loop. The outer session and its handler share the cached request parameters, the roger
 * state and the screenshot interval, and CallSessionFactory keeps the latest session so destroy
 * can release it.
 */
package com.synenix.chat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import app.network.AppHelper;
import app.network.HttpClient;
import v5.Logger2;
import app.session.UserSessionManager;

import com.weltatix.libfunction.beans.User;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.solnovo.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CallSession {
    /**
     * Null after release, which turns every public method that checks it into a no-op.
     */
    private CallHandler handler = null;
    private Call call;
    /**
     * Base parameters built once by getBaseParams and reused by hang_up, answer, both heartbeats
     * and start; only the roger entry is rewritten on each request.
     */
    private HttpClient.Params params = null;
    /**
     * Sent as the roger parameter on every base request; isRoger treats 1 as true, and resetRoger
     * sets it back to 1.
     */
    private int rogerState = 1;
    /**
     * Set from each successful heartbeat reply, and reset to 0 when a heartbeat fails or returns
     * no data or a non-200 code.
     */
    private int screenshotInterval;
    /**
     * Guards startTimer so the tick loop and the timeout are scheduled only once; resetCallCounter
     * also requires it.
     */
    private boolean started;
    /**
     * Guards both heartbeat starters, so only one heartbeat loop, launch or answer, can begin per
     * session.
     */
    private boolean hangingUp;

    /**
     * Drops queued messages, then clears the listener so HTTP replies still in flight return
     * without notifying; nulling the handler makes later public calls do nothing.
     */
    private void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearListener();
            handler = null;
        }
    }

    /**
     * Carries the call id in arg1 so that message 4 can store it before sending the answer
     * request.
     */
    public void answer(int callId) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = callId;
            handler.sendMessage(msg);
        }
    }

    /**
     * Starts the callee heartbeat (message 7, repeating every 6 seconds) and removes the pending
     * 60-second timeout, which would otherwise end the call with onTimeout.
     */
    public void startAnswerAlive() {
        if (this.handler != null && !this.hangingUp) {
            this.hangingUp = true;
            this.handler.sendEmptyMessage(7);
            this.handler.removeMessages(1);
        }
    }


    /**
     * Message 3 sends the call request with buildCallParams.
     */
    public void startCall() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    public int getScreenshotInterval() {
        return this.screenshotInterval;
    }

    public boolean isRoger() {
        return this.rogerState == 1;
    }

    /**
     * Caller-side counterpart of startAnswerAlive, using message 6 and launch_alive; it shares the
     * same guard flag, so whichever starter runs first blocks the other.
     */
    public void startLaunchAlive() {
        if (this.handler != null && !this.hangingUp) {
            this.hangingUp = true;
            this.handler.sendEmptyMessage(6);
            this.handler.removeMessages(1);
        }
    }

    /**
     * Message 9 sets the tick counter to zero, so the next onTick reports 1 again; ignored before
     * startTimer has run.
     */
    public void resetCallCounter() {
        if (handler != null && started) {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Removes any pending timeout message without scheduling a new one.
     */
    public void resetRoger() {
        rogerState =1;
        handler.removeMessages(1);
    }

    /**
     * Message 2 runs at once and reschedules itself every second; message 1 fires after 60000 ms
     * and ends the session with onTimeout unless a heartbeat starter removes it first.
     */
    public void startTimer() {
        if (this.handler != null && !this.started) {
            this.started = true;
            this.handler.sendEmptyMessage(2);
            this.handler.sendEmptyMessageDelayed(1, 60000L);
        }
    }

    /**
     * Message 5 clears every pending message, including ticks and heartbeats, before sending
     * hang_up.
     */
    public void hangUp() {
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * The Handler binds to the Looper of the thread that constructs the session, so all message
     * handling runs on that thread.
     */
    private CallSession(Context context, Call call, CallListener listener) {
        handler = new CallHandler(context, listener);
        this.call = call;
        started = false;
        hangingUp = false;
    }

    /**
     * Keeps the last session created so destroy can release it; create replaces the stored
     * reference without releasing the previous session.
     */
    public static class CallSessionFactory {
        private static CallSession instance = null;

        /**
         * Independent of any session state; returns a new, visible SurfaceView for the given
         * context.
         */
        public static SurfaceView createSurfaceView(Context context) {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.setVisibility(View.VISIBLE);
            return surfaceView;
        }

        /**
         * Returns null for a null context and leaves the stored instance unchanged.
         */
        public static synchronized CallSession create(Context context, Call call, CallListener listener) {
            if (context == null) return null;
            instance = new CallSession(context, call, listener);
            return instance;
        }


        /**
         * Synchronized with create; afterwards the stored reference is null, so a second call does
         * nothing.
         */
        public static synchronized void destroy() {
            if (CallSession.CallSessionFactory.instance != null) {
                CallSession.CallSessionFactory.instance.release();
                CallSession.CallSessionFactory.instance = null;
            }
        }
    }


    /**
     * Runs every numbered request on its thread; its HTTP callbacks read and write both its own
     * fields and the outer session's fields.
     */
    private class CallHandler extends Handler {

        /**
         * Weak, so a pending message does not keep the context alive; messages are dropped once
         * the context has been collected.
         */
        private WeakReference<Context> contextRef;

        /**
         * Null after clearListener; processMessage and every HTTP callback check it first.
         */
        private CallListener listener;

        /**
         * Seconds counted by message 2 and reported through onTick.
         */
        private int counter;

        /**
         * Starts at -1; set by answer, or from call_id in a call reply.
         */
        private int callId;

        /**
         * Heartbeat requests sent since the last successful reply: raised before each request and
         * reset to 0 by any successful reply.
         */
        private int aliveFailures;


        public CallHandler(Context context, CallListener listener) {
            contextRef = new WeakReference(context);
            this.listener = listener;
            callId = -1;
            counter = 0;
            aliveFailures = 0;
        }


        /**
         * Network failure and any unexpected reply give error 100. A data.result of -1 ends the
         * call with no message, 1 ends it with data.msg, and a response code of 400 also ends it.
         */
        private void hangUp() {
            AppHelper.get(
                    "/app/paycall/hang_up.php",
                    getBaseParams(),
                    new HttpClient.Listener2<JSONObject>() {
                        @Override
                        public void onResult(boolean success, JSONObject result) {
                            Logger2.logInfo("aaa", "HANGUP:" + result);
                            if (listener == null) return;

                            if (!success) {
                                listener.onError(
                                        100,
                                        LokApp.getInstance().getContext().getString(R.string.network_err)
                                );
                                return;
                            }

                            int code = result.optInt("code");

                            if (code == 200) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    int res = data.optInt("result");

                                    if (res == -1) {
                                        finish(null, null);

                                    } else if (res == 1) {
                                        JSONObject msg = data.optJSONObject("msg");
                                        finish(msg, null);

                                    } else {
                                        listener.onError(
                                                100,
                                                result.optString("desc")
                                        );
                                    }
                                } else {
                                    listener.onError(
                                            100,
                                            result.optString("desc")
                                    );
                                }
                            } else if (code == 400) {
                                // 也结束
                                finish(null, null);
                            } else {
                                listener.onError(
                                        100,
                                        result.optString("desc")
                                );
                            }
                        }
                    }
            );
        }


        /**
         * Stores the id before the request; getBaseParams reads callId only when it first builds
         * the cached parameters. Success needs code 200, a data object, a msg object and a result
         * of 1; every other outcome gives error 102.
         */
        private void answer(int callId) {
            this.callId = callId;
            AppHelper.get(
                    "/app/paycall/answer.php",
                    getBaseParams(),
                    new HttpClient.Listener2<JSONObject>() {
                        @Override
                        public void onResult(boolean success, JSONObject result) {
                            Logger2.logInfo("aaa", "ANSWER:" + result);

                            if (listener == null) return;

                            if (!success) {
                                listener.onError(
                                        102,
                                        LokApp.getInstance().getContext().getString(R.string.network_err)
                                );
                                return;
                            }

                            int code = result.optInt("code");
                            if (code == 200) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject msg = data.optJSONObject("msg");

                                    int retResult = data.optInt("result");

                                    if (msg != null && retResult == 1) {
                                        // result is 1 in this branch, so onAnswered always
                                        // receives 1.
                                        listener.onAnswered(data.optInt("result"), msg);
                                    } else {
                                        listener.onError(
                                                102,
                                                result.optString("desc")
                                        );
                                    }

                                } else {
                                    listener.onError(
                                            102,
                                            result.optString("desc")
                                    );
                                }
                            } else {
                                listener.onError(
                                        102,
                                        result.optString("desc")
                                );
                            }
                        }
                    }
            );
        }


        /**
         * Unlike launchAlive, it reports onConnectionLost on every tick while six or more requests
         * lack a successful reply, and it keeps sending. Example: after six failed ticks, the
         * seventh tick reports lost and sends request seven; if that succeeds,
         * onConnectionRestored fires and the count resets.
         */
        private void answerAlive() {
            if (this.aliveFailures >= 6) {
                if (this.listener != null) {
                    this.listener.onConnectionLost();
                }
            }
            ++this.aliveFailures;
            AppHelper.get(
                    "/app/paycall/answer_alive.php",
                    getBaseParams(),
                    new HttpClient.Listener2<JSONObject>() {
                        @Override
                        public void onResult(boolean success, JSONObject result) {
                            Log.e("aaa", "ANSWER_ALIVE:" + result);
                            if (listener == null) return;
                            if (!success) {
                                // A network failure clears the screenshot interval but keeps the
                                // failure count, so consecutive failures add up.
                                screenshotInterval = 0;
                                listener.onError(104, LokApp.getInstance().getContext().getString(R.string.network_err));
                                return;
                            }

                            // Checked before the reset, so restoration is reported only when the
                            // count had reached six.
                            if (aliveFailures >= 6 && listener != null) {
                                listener.onConnectionRestored();
                            }
                            aliveFailures = 0;

                            int code = result.optInt("code");
                            if (code == 200) {
                                JSONObject data = result.optJSONObject("data");
                                if (data == null) {
                                    screenshotInterval = 0;
                                    listener.onError(
                                            104,
                                            result.optString("desc")
                                    );
                                    return;
                                }

                                int res = data.optInt("result");
                                // optInt gives 0 when screenshot_interval is absent.
                                screenshotInterval = data.optInt("screenshot_interval");

                                // A result of -1 or 1 ends the call with the server's msg and
                                // desc, and 2 gives error 104; any other value, including a
                                // missing result (0), leaves the call running.
                                if(res==-1||res==1) {
                                    finish(data.optJSONObject("msg"), result.optString("desc"));// 结束通话
                                }else if (res== 2) {
                                    listener.onError(
                                            104,
                                            result.optString("desc")
                                    );
                                }
                            }else{
                                screenshotInterval = 0;
                                listener.onError(
                                        104,
                                        result.optString("desc")
                                );
                            }
                        }
                    }
            );

        }


        /**
         * Uses buildCallParams, not the cached base parameters, so no call_id or roger is sent. On
         * result 1 it schedules message 8 (start) for 30 seconds later and then reports onCalling;
         * other outcomes give error 101.
         */
        private void call() {
            AppHelper.get(
                    "/app/paycall/call.php",
                    buildCallParams(),
                    new HttpClient.Listener2<JSONObject>() {
                        @Override
                        public void onResult(boolean success, JSONObject result) {
                            Log.i("aaa", "CALL:" + result);

                            if (listener == null) return;

                            if (!success) {
                                listener.onError(
                                        101,
                                        LokApp.getInstance().getContext().getString(R.string.network_err)
                                );
                                return;
                            }

                            int code = result.optInt("code");
                            if (code == 200) {
                                JSONObject data = result.optJSONObject("data");
                                if (data == null) {
                                    listener.onError(
                                            101,
                                            result.optString("desc")
                                    );
                                    return;
                                }
                                JSONObject msg = data.optJSONObject("msg");
                                int res = data.optInt("result");

                                // A result of 0 for a user whose sex is 1 triggers
                                // onRechargeRequired, followed by onError 101.
                                if(res==0&&UserSessionManager.getInstance().getUser().getSex()==1) {
                                    listener.onRechargeRequired();
                                    listener.onError(
                                            101,
                                            result.optString("desc")
                                    );
                                    return;
                                }

                                if (msg == null) {
                                    listener.onError(
                                            101,
                                            result.optString("desc")
                                    );
                                    return;
                                }

                                // callId is stored even when result is not 1.
                                callId = msg.optInt("call_id");

                                if(res==1) {
                                    sendEmptyMessageDelayed(8, 30000L); // 30秒后启动 start
                                    listener.onCalling(res, msg);
                                }else{
                                    listener.onError(
                                            101,
                                            result.optString("desc")
                                    );
                                }
                            } else {
                                // 否则为错误
                                listener.onError(
                                        101,
                                        result.optString("desc")
                                );
                            }
                        }
                    }
            );
        }



        /**
         * Built fresh for each call request.
         */
        private HttpClient.Params buildCallParams() {
            HttpClient.Params params = new HttpClient.Params();
            params.put("user_id", call.getAVideo().getId());
            params.put("type", call.getType() + "");
            params.put("is_call_mass", call.getCallMass() + "");
            params.put("scene_type", String.valueOf(call.getSceneType()));
            Logger2.logInfo("getCallParams", "getCallParams -------->" + params.toString());
            return params;
        }

        /**
         * Fills user_id, type and call_id only on the first call and caches them in the session's
         * params, so call_id keeps the callId of that moment, for example -1 if no id had been set
         * yet. roger is rewritten from rogerState every time.
         */
        private HttpClient.Params getBaseParams() {
            if (params == null) {
                params = new HttpClient.Params();
                params.put("user_id", call.getAVideo().getId());
                params.put("type", call.getType() + "");
                params.put("call_id", callId + "");
            }

            // 无论参数是否已存在，都更新 roger 字段
            params.put("roger", rogerState + "");

            return params;
        }



        /**
         * Does nothing once the listener is cleared, so messages still queued after release have
         * no effect.
         */
        private void processMessage(Message msg) {
            if (listener == null) return;

            switch (msg.what) {
                case 1:
                    // Clears everything queued, which stops the tick loop, before reporting the
                    // timeout.
                    removeCallbacksAndMessages(null);
                    listener.onTimeout();
                    break;

                case 2:
                    // Pre-increment, so the first tick reports 1.
                    listener.onTick(++counter);
                    sendEmptyMessageDelayed(2, 1000L);
                    break;

                case 3:
                    call();
                    break;

                case 4:
                    answer(msg.arg1);
                    break;

                case 5:
                    removeCallbacksAndMessages(null);
                    hangUp();
                    break;

                case 6:
                    launchAlive();
                    // Sends the request first, then reschedules, so requests go out every 6
                    // seconds until finish, the timeout or a hang-up clears the queue.
                    sendEmptyMessageDelayed(6, 6000L);
                    break;

                case 7:
                    answerAlive();
                    // 6000 ms, the same rate as the launch heartbeat.
                    sendEmptyMessageDelayed(7, 6000);
                    break;

                case 8:
                    // Reached 30 seconds after a successful call request.
                    start();
                    break;

                case 9:
                    counter = 0;
                    break;
            }
        }



        /**
         * Refreshes user info through UserCallHelper.fetchUserInfo only for a logged-in user whose
         * sex is 1, clears all queued messages so ticks and heartbeats stop, then reports onEnded.
         */
        private void finish(JSONObject msg, String desc) {
            User user = UserSessionManager.getInstance().getUser();
            if(user!=null&&user.getSex()==1){
                UserCallHelper.fetchUserInfo();
            }
            removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onEnded(msg,desc);
            }
        }

        /**
         * Reports onConnectionLost on the tick that finds exactly six requests without a
         * successful reply. On the next tick the count is 7, so it reports error 103 and returns
         * without sending a request or raising the count; every later tick repeats that error
         * until a pending reply succeeds and resets the count.
         */
        private void launchAlive() {
            if (aliveFailures == 6 && listener != null) {
                listener.onConnectionLost();
            }

            if (aliveFailures == 7 && listener != null) {
                listener.onError(
                        103,
                        LokApp.getInstance().getContext().getString(R.string.network_err)
                );
                return;
            }

            aliveFailures++;

            AppHelper.get(
                    "/app/paycall/launch_alive.php",
                    getBaseParams(),
                    new HttpClient.Listener2<JSONObject>() {
                        @Override
                        public void onResult(boolean success, JSONObject result) {
                            Log.e("aaa", "LAUNCH_ALIVE:" + result);

                            if (listener == null) return;

                            if (!success) {
                                screenshotInterval = 0;
                                listener.onError(
                                        103,
                                        LokApp.getInstance().getContext().getString(R.string.network_err)
                                );
                                return;
                            }

                            // 网络恢复
                            if (aliveFailures >= 6 && listener != null) {
                                listener.onConnectionRestored();
                            }

                            aliveFailures = 0;

                            int code = result.optInt("code");
                            if (code == 200) {
                                JSONObject data = result.optJSONObject("data");
                                if (data == null) {
                                    screenshotInterval = 0;
                                    listener.onError(
                                            103,
                                            result.optString("desc")
                                    );
                                    return;
                                }

                                // A result of -1 or 1 ends the call and 2 gives error 103; other
                                // values, such as 0, leave the call running.
                                int res = data.optInt("result");
                                screenshotInterval = data.optInt("screenshot_interval");

                                // 结束通话
                                if (res == -1 || res == 1) {
                                    finish(data.optJSONObject("msg"), result.optString("desc"));
                                    return;
                                }

                                if (res == 2) {
                                    listener.onError(
                                            103,
                                            result.optString("desc")
                                    );
                                }
                            } else {
                                screenshotInterval = 0;
                                listener.onError(
                                        103,
                                        result.optString("desc")
                                );
                            }
                        }
                    }
            );
        }


        /**
         * Sends with no listener, so its outcome is never reported.
         */
        private void start() {
            AppHelper.get(
                    "/app/paycall/start.php",
                    getBaseParams(),
                    null
            );
        }

        /**
         * Called by release; afterwards queued messages and HTTP callbacks return early.
         */
        private void clearListener() {
            listener = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the context has been garbage-collected.
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            processMessage(msg);
        }

    }

}
