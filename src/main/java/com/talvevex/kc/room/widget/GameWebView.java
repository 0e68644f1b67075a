/*
 * Web view that hosts a game page and relays the page's JavaScript calls to a native GameCallback.
 * setJsHandler registers a lazily built WebAppBaseInterface under a caller-chosen name. Its bridge
 * methods, and typed actions from sendGameAction, become Message codes queued on a handler bound
 * to the main looper, where handleMessage maps each code to one callback method. The callback is
 * held only weakly, so each dispatch first checks that it is still alive and otherwise drops the
 * event. Page-finished events from GameWebViewClient reach the same callback, while
 * GameChromeClient ignores chrome events.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.view.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import handler.CallbackHandler;

public class GameWebView extends BaseWebView {
    private WebAppBaseInterface jsInterface;
    private String jsInterfaceName;
    /**
     * A weak reference keeps this view from holding the listener alive; once it is cleared, every
     * dispatch below becomes a no-op.
     */
    private WeakReference<GameCallback> callback;

    /**
     * Only this constructor installs the game chrome and page clients; the AttributeSet
     * constructors keep whatever the base class sets up.
     */
    public GameWebView(Context context) {
        super(context);
        setWebChromeClient(new GameChromeClient());
        setWebViewClient(new GameWebViewClient());
    }

    /**
     * Returns null instead of throwing when construction fails, so callers must check the result.
     */
    public static GameWebView create2(Context context) {
        GameWebView webView = null;
        try {
            webView = new GameWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webView;
    }

    public void setCallBack(GameCallback callBack) {
        // A null argument is ignored, so an earlier callback stays in place rather than being
        // cleared.
        if (callBack != null) {
            callback = new WeakReference<>(callBack);
        }
    }

    /**
     * The JS Interface that or JS need is required to register
     *
     * @param jsInterfaceName The JS Interface that or JS need is required to register
     */
    public void setJsHandler(String jsInterfaceName) {
        // The name is stored on the view so the anonymous handler below reads the latest value
        // each time it is asked.
        this.jsInterfaceName = jsInterfaceName;
        setJsHandler(new JsInterfaceHandler() {
            @Override
            public void clear() {
                // Drops pending messages of the old interface and forgets it, so the next
                // getJsInterfaceObject call builds a fresh one.
                if (jsInterface != null) {
                    jsInterface.clear();
                    jsInterface = null;
                }
            }


            @Override
            public String getJsInterfaceName() {
                return GameWebView.this.jsInterfaceName;
            }

            @Override
            public Object getJsInterfaceObject() {
                // Built lazily and reused, so repeated requests return the same bridge object
                // until clear runs.
                if (jsInterface == null) {
                    jsInterface = new WebAppBaseInterface();
                }
                return jsInterface;
            }
        });
    }


    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * @desc js回调的交互
     */
    @Keep
    public class WebAppBaseInterface implements Handler.Callback {

        /**
         * 关闭游戏
         */
        private static final int MSG_CLOSE_GAME = 1;
        /**
         * 坐下准备
         */
        private static final int MSG_READY = 2;
        /**
         * 不离开房间状态
         */
        private static final int MSG_NOT_LEAVE = 3;
        /**
         * 坐下失败
         */
        private static final int MSG_SIT_DOWN_FAILED = 4;
        /**
         * 游戏房间加载完成
         */
        private static final int MSG_SIT_LOAD_COMPLETE = 5;
        /**
         * 用户充值界面
         */
        private static final int MSG_BAI_SHUN_JUMP_PAY_ASK = 8;
        /**
         * 游戏资源加载完成
         */
        private static final int MSG_BAI_SHUN_LOAD_COMPLETE = 10;
        /**
         * 游戏结束
         */
        private static final int MSG_BAI_SHUN_GAME_END = 14;

        /**
         * 退出游戏
         */
        private static final int MSG_BAI_SHUN_EXIT_GAME = 7;

        /**
         * 切换游戏配置
         */
        private static final int MSG_BAI_SHUN_CHANGE_CONFIG = 43;

        /**
         * 获取帮助页面
         */
        private static final int MSG_BAI_SHUN_HELP_URL = 2002;

        /**
         * 用户坐下时的回调
         */
        private static final int MSG_BAI_SHUN_SEAT = 15;

        /**
         * 座位信息同步
         */
        private static final int MSG_BAI_SHUN_SEAT_SYNC = 16;

        /**
         * 座位踢人
         */
        private static final int MSG_BAI_SHUN_SEAT_KICK = 17;

        /**
         * 座位操作失败
         */
        private static final int MSG_BAI_SHUN_SEAT_FAIL = 18;

        /**
         * 动作队列
         */
        protected CallbackHandler mHandler = new CallbackHandler<>(Looper.getMainLooper(), this);

        /**
         * 清除待处理的消息
         */
        public void clear() {
            // Removing all pending messages and then nulling the handler makes every bridge method
            // of this instance a no-op afterwards.
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }

        /**
         * 关闭游戏
         */
        @JavascriptInterface
        public void closeGame() {
            // JavaScript bridge calls arrive on a WebView background thread, so each event is
            // posted to the main-looper handler rather than calling the callback here.
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_CLOSE_GAME);
            }
        }

        /**
         * 坐下准备
         */
        @JavascriptInterface
        public void ready() {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_READY);
            }
        }

        /**
         * 不离开房间状态
         */
        @JavascriptInterface
        public void notLeave() {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_NOT_LEAVE);
            }
        }

        /**
         * 游戏房间加载完成
         */
        @JavascriptInterface
        public void loadComplete() {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_SIT_LOAD_COMPLETE);
            }
        }

        /**
         * 坐下失败
         */
        @JavascriptInterface
        public void sitdownFailed() {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_SIT_DOWN_FAILED);
            }
        }

        /**
         * 用户充值界面
         */
        @JavascriptInterface
        public void gameRecharge(String root) {
            // The root argument is ignored here and in gameLoaded and destroy; only the event
            // itself is forwarded.
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_BAI_SHUN_JUMP_PAY_ASK);
            }
        }

        /**
         * 游戏资源加载完成
         */
        @JavascriptInterface
        public void gameLoaded(String root) {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_BAI_SHUN_LOAD_COMPLETE);
            }
        }


        /**
         * 退出游戏
         */
        @JavascriptInterface
        public void destroy(String root) {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_BAI_SHUN_EXIT_GAME);
            }
        }

        /**
         * 获取游戏配置
         */
        @JavascriptInterface
        public void getConfig(String root) {
            // Unlike the other bridge methods, this calls the callback directly on the bridge
            // thread and passes the raw root string unparsed.
            if (callback != null && callback.get() != null) {
                callback.get().onGetConfig(root);
            }

        }

        @Override
        public boolean handleMessage(Message message) {
            // With no live callback the message is reported as unhandled, and the event is lost.
            if (callback == null || callback.get() == null) {
                return false;
            }

            // The fixed codes 1–5, 7, 8 and 10 come from the named bridge methods, and the
            // JSON-carrying ones come from sendGameAction. Both feed one code space, so an action
            // with type 1 also reaches closeGame.
            switch (message.what) {
                case MSG_CLOSE_GAME: {
                    callback.get().closeGame();
                    break;
                }
                case MSG_READY: {
                    callback.get().onReady();
                    break;
                }
                case MSG_SIT_DOWN_FAILED: {
                    callback.get().onSitDownFailed();
                    break;
                }
                case MSG_SIT_LOAD_COMPLETE: {
                    callback.get().onLoadComplete();
                    break;
                }
                case MSG_NOT_LEAVE: {
                    callback.get().onNotLeave();
                    break;
                }
                case MSG_BAI_SHUN_JUMP_PAY_ASK: {
                    callback.get().onRecharge();
                    break;
                }
                case MSG_BAI_SHUN_LOAD_COMPLETE: {
                    callback.get().onGameLoaded();
                    break;
                }
                case MSG_BAI_SHUN_EXIT_GAME: {
                    callback.get().onDestroy2();
                    break;
                }
                case MSG_BAI_SHUN_CHANGE_CONFIG: {
                    // obj is the whole action JSON, type field included, not just its params
                    // object.
                    if (message.obj instanceof JSONObject) {
                        callback.get().onChangeConfig((JSONObject) message.obj);
                    }
                    break;
                }
                case MSG_BAI_SHUN_HELP_URL: {
                    if (message.obj instanceof JSONObject) {
                        // Example: {"type":2002,"params":{"url":"u"}} yields onHelpUrl("u"); a
                        // params object without url passes the optString default of "".
                        JSONObject accountInfoJson = ((JSONObject) message.obj).optJSONObject("params");
                        if (EmptyUtils.isNotEmpty(accountInfoJson)) {
                            String url = accountInfoJson.optString("url");
                            callback.get().onHelpUrl(url);
                        }
                    }
                    break;
                }
                case MSG_BAI_SHUN_SEAT: {
                    if (message.obj instanceof JSONObject) {
                        callback.get().onSeat((JSONObject) message.obj);
                    }
                    break;
                }
                case MSG_BAI_SHUN_SEAT_SYNC: {
                    if (message.obj instanceof JSONObject) {
                        callback.get().onSeatSync((JSONObject) message.obj);
                    }
                    break;
                }
                case MSG_BAI_SHUN_SEAT_KICK: {
                    if (message.obj instanceof JSONObject) {
                        callback.get().onSeatKick((JSONObject) message.obj);
                    }
                    break;
                }
                // Unlisted codes are consumed and ignored. This includes type 0, which optInt
                // returns when type is absent or not numeric.
                default:
                    break;
            }
            return true;
        }

        @JavascriptInterface
        public void sendGameAction(String params) {
            // Logs every raw payload, including ones dropped below.
            FileLogger.infoTagged("sendGameAction", "============================> sendGameAction: " + params);
            if (null == mHandler) {
                return;
            }
            try {
                // Only JSON with a non-empty params object is queued; empty input, a missing
                // params field or malformed JSON (caught below) is dropped.
                if (!TextUtils.isEmpty(params)) {
                    JSONObject result = new JSONObject(params);
                    int type = result.optInt("type");
                    JSONObject accountInfoJson = result.optJSONObject("params");
                    if (EmptyUtils.isNotEmpty(accountInfoJson)) {
                        // Example: {"type":16,"params":{...}} becomes what=16 with the whole
                        // object attached, later delivered to onSeatSync on the main looper.
                        Message message = mHandler.obtainMessage();
                        message.what = type;
                        message.obj = result;
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Native receiver of game events. onGetConfig runs on the bridge thread and onPageFinished2
     * comes from the web view client; the rest arrive through handleMessage.
     */
    public interface GameCallback {
        void onSeatKick(JSONObject info);

        void onSeatSync(JSONObject info);

        void onSeat(JSONObject info);

        void onHelpUrl(String url);

        void onChangeConfig(JSONObject jsonObject);

        void onGetConfig(String config);

        void onDestroy2();

        void onPageFinished2(WebView view, String url);

        void onGameLoaded();

        void onRecharge();

        void onNotLeave();

        void onLoadComplete();

        void onSitDownFailed();

        void onReady();

        void closeGame();
    }

    /**
     * Leaves page handling to the base client and adds only the finished-page notification; the
     * other overrides just delegate.
     */
    public class GameWebViewClient extends DefaultWebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base client runs first, then the callback, if still alive, receives the view and
            // final URL.
            super.onPageFinished(view, url);
            if (callback != null && callback.get() != null) {
                callback.get().onPageFinished2(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Every chrome event is swallowed: console, progress and title updates do nothing, and the
     * boolean hooks return false.
     */
    public class GameChromeClient implements BaseWebView.ChromeEventListener {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        @Override
        public void onProgressChanged(int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }
    }
}
