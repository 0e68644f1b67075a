/*
 * Bottom dialog that hosts a mini-game page in a WebView. onArgumentsReceived reads the game entry
 * and room id and builds the game URL with token, room and language parameters. initView then
 * builds the WebView in the content layout, sizes that layout from the game's view type and
 * percentages, and loads the URL. The page calls back through a JavaScript bridge whose calls are
 * handed to a main-looper Handler, which closes the dialog or opens the pay page. A successful
 * PayEvent makes the page run updateCoin(). The WebView and bridge are released in onDestroyView.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import com.xiaofeng.xchat_framework.view.BaseWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import handler.CallbackHandler;

/**
 * 小游戏弹窗
 */
public class SmallGameDialogFragment extends BaseBottomDialogFragment {

    protected BaseWebView webView;
    private LinearLayout container;

    private GameMenuBean gameMenu;
    private String gameUrl;
    private int widthPercent;
    private int heightPercent;
    /**
     * With value 1, the dialog has no dim and takes its height from the percentages in
     * computeLayoutHeight; any other value uses full height with 0.8 dim.
     */
    private int viewType;

    // js回调原生接口
    private WebAppBaseInterface jsInterface;

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        if (arguments != null) {
            // Without "game_data", gameUrl stays null and the percentages stay 0.
            gameMenu = (GameMenuBean) arguments.getSerializable("game_data");
            // Defaults to 0 when the bundle has no "room_id".
            long roomId = arguments.getLong("room_id");
            if (gameMenu != null) {
                viewType = gameMenu.getViewType();
                widthPercent = gameMenu.getWidthPercent();
                heightPercent = gameMenu.getHeightPercent();
                //游戏链接拼接
                gameUrl = WebAppUtils.getGameUrl(gameMenu.getGameUrl(),
                        "token=" + CoreImplManager.getCore(ICoreAuthCore.class).getYsH5GameTicket(),
                        "roomid=" + roomId,
                        "lang=" + (LocaleUtils.isSystemArabic() ? "ar-EG" : "en-US")
                );
            }
        }
    }

    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        super.initContentLayout(contentLayout);
        // Kept so initView can place the WebView here after the base layout is built.
        container = contentLayout;
    }

    /**
     * Does nothing before the WebView exists or after it is released. The load is posted to the
     * WebView's queue so callers on any thread can use it.
     */
    public void runJsScript(final String script) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + script);
                }
            });
        }
    }

    @Override
    protected float getDimAmount() {
        //不需要背景灰色 画面透视
        if (viewType == 1) return 0.0f;

        return 0.8f;
    }

    @Override
    public void initView() {
        super.initView();
        loadGameWebView(container);
    }

    /**
     * Any earlier WebView and every child of the container are removed first. The cast below
     * requires the container's parent to use RelativeLayout params. The WebView is added at index
     * 0 so it sits beneath later children.
     */
    private void loadGameWebView(LinearLayout contentLayout) {
        releaseWebView();
        if (contentLayout == null) return;
        if (webView != null) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (params != null) {
            params.height = computeLayoutHeight();
            contentLayout.setLayoutParams(params);
        }

        webView = BaseWebView.create(getActivityExp());
        // A null WebView, shown to the user as not installed, leaves the dialog without a game
        // page.
        if (webView == null) {
            AppUtil.showToastRes(R.string.webview_is_not_installed);
            return;
        }

        webView.setId(R.id.wv_game);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webView, 0, layoutParams);

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);//支持DOM Storage API
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(BaseApp.getInstance().getFilesDir().getAbsolutePath());
            settings.setMediaPlaybackRequiresUserGesture(true);//音频和视频播放需要一个用户手势;
        }

        // Exposes one bridge object, created on first request and cleared by the handler's clear
        // call or onDestroyView.
        webView.setJsHandler(new BaseWebView.JsInterfaceHandler() {
            @Override
            public void clear() {
                if (jsInterface != null) {
                    jsInterface.clear();
                    jsInterface = null;
                }
            }

            @Override
            public String getJsInterfaceName() {
                return "LingxianAndroid";
            }

            @Override
            public Object getJsInterfaceObject() {
                if (jsInterface == null) {
                    jsInterface = new WebAppBaseInterface(getActivityExp());
                }
                return jsInterface;
            }
        });
        webView.loadUrl(gameUrl);
    }

    /**
     * 释放游戏资源
     */
    private void releaseWebView() {
        if (webView != null) {
            WebViewUtils.releaseWebView(webView, "LingxianAndroid");
        }

        if (container != null) {
            container.removeAllViews();
        }

        webView = null;
    }

    /**
     * Example for view type 1: on a 2000px-high screen with heightPercent 50 the height is 1000px;
     * this replaces any width-based value. When both percentages are 0 the height is 360dp.
     */
    private int computeLayoutHeight() {
        if (viewType == 1) {
            int result = 0;
            if (widthPercent != 0) {
                result = (int) (ScreenUtils.getScreenWidthPx(getActivityExp()) / 100.0f * widthPercent);
            }
            // 高度百分比优先于宽度百分比
            if (heightPercent != 0) {
                result = (int) (ScreenUtils.getScreenHeightPx(getActivityExp()) / 100.0f * heightPercent);
            }
            if (result == 0) {
                result = AppUtil.dpToPx(360.0f);
            }
            return result;
        }

        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //点击关闭当前窗口
        if (v.getId() == R.id.flyt_game) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PayEvent event) {
        if (event == null || !event.isSuccess()) return;
        runJsScript("updateCoin()");
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
    }

    @Override
    public void onDestroyView() {
        // The WebView is released before super so it is gone before the base class tears down the
        // view.
        releaseWebView();
        if (jsInterface != null) {
            jsInterface.clear();
            jsInterface = null;
        }
        super.onDestroyView();
    }

    @Keep
    public class WebAppBaseInterface implements Handler.Callback {

        protected Context mContext;

        protected CallbackHandler mHandler = new CallbackHandler<>(Looper.getMainLooper(), this);

        public WebAppBaseInterface(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * 清空资源
         */
        public void clear() {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
                mContext = null;
            }
        }

        @JavascriptInterface
        public void closeGame() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        }

        @JavascriptInterface
        public void pay() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 closes the dialog and message 2 opens the pay page while the context is
            // still held; every message is reported as handled.
            switch (msg.what) {
                case 1: {
                    dismiss();
                }
                break;
                case 2: {
                    if (mContext != null) {
                        PageNavigator.openPayMain(mContext);
                    }
                }
                break;
            }

            return true;
        }
    }
}
