/*
 * Hosts a WebView for the URL passed in the launch Intent, with a title bar and options for
 * overlap, top spacing, a hidden title and the back style. onCreate reads the extras, may append a
 * status bar height parameter for full-screen pages, lets subclasses change the URL, builds the
 * views and then loads the page. Subclasses supply the JS interface handler and WebViewClient; the
 * built-in chrome client wires file choosing through startActivityForResult and copies page titles
 * into the title bar. The hardware back key walks web history first, while the title bar back
 * button closes the activity.
 */
package com.xiaofeng.xchat_core.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import com.xiaofeng.xchat_framework.view.BaseWebView;
import com.xiaofeng.xchat_framework.view.TitleView;

/**
 * 描述: Web页面基类
 */
public abstract class BaseWebViewActivity extends AbsBaseActivity implements TitleView.OnTitleClickListener {
    /**
     * Intent extra keys read once in onCreate; values set after that have no effect.
     */
    public static final String WEB_VIEW_URL = "url";
    public static final String WEB_VIEW_JS_NAME = "android";
    public static final String WEB_VIEW_OVERLAP = "web_view_overlap";           // 是否悬浮
    public static final String WEB_VIEW_SHOW_SPACE = "web_view_show_space";     // 显示间隔
    public static final String WEB_VIEW_HIDE_TITLE = "web_view_hide_title";     // 是否隐藏标题栏
    public static final String WEB_VIEW_USER_ACTIVITY = "web_view_use_activity";// 强制使用activity作为上下文
    public static final String WEB_VIEW_BACK_TYPE = "web_view_back_type";       // 返回样式：普通返回，返回+关闭

    public static final int BACK_TYPE_NORMAL = 0;           // 普通返回
    public static final int BACK_TYPE_BACK_AND_CLOSE = 1;   // 返回+关闭

    public BaseWebView mWebView;
    private FrameLayout flytWebView;
    private boolean isOverlap;              // 是否悬浮
    private boolean isShowSpace;
    protected String mUrl;                  // web页面链接
    private BaseWebView.JsInterfaceHandler mJsHandler;
    protected TitleView tvTitle;
    /**
     * Callback of the pending file chooser, set in onShowFileChooser and cleared after it has been
     * answered once.
     */
    private ValueCallback<Uri[]> mValueCallback;
    private boolean isHideTitle;
    /**
     * Request code that links the chooser started in onShowFileChooser to the result handled in
     * onActivityResult.
     */
    private final int CHOOSER_REQUEST_OA = 111;
    private boolean isUseActivity;
    private int mBackType;

    /**
     * When true, initWebView shows the progress indicator, which BaseWebViewClient hides in
     * onPageFinished.
     */
    private boolean isShowProgress = true;


    public BaseWebViewActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(WEB_VIEW_URL);
            // Full-screen mode is chosen by a substring match on the URL, so the marker counts
            // anywhere in it, query or path.
            boolean isFullScreen = !TextUtils.isEmpty(mUrl) && mUrl.contains("appWebviewStyle=100");
            if (isFullScreen) {
                // 全屏模式下把状态栏高度作为参数传给页面，示例：appWebviewFullScreenHeight=120
                int statusBarHeight = DensityUtil.getStatusBarHeight(this);
                // A reported status bar height of 0 falls back to 30 dp in pixels, e.g. 90 px at a
                // density of 3, giving appWebviewFullScreenHeight=90.
                int top = (statusBarHeight == 0 ? DensityUtil.dpToPx(this, 30.0F) : statusBarHeight);
                mUrl = WebAppUtils.appendParams(mUrl, "appWebviewFullScreenHeight=" + top);
            }
            // Full-screen pages always overlap the title, whatever the extra says.
            isOverlap = intent.getBooleanExtra(WEB_VIEW_OVERLAP, false) || isFullScreen;
            isShowSpace = intent.getBooleanExtra(WEB_VIEW_SHOW_SPACE, false);
            isHideTitle = intent.getBooleanExtra(WEB_VIEW_HIDE_TITLE, false);
            isUseActivity = intent.getBooleanExtra(WEB_VIEW_USER_ACTIVITY, false);
            mBackType = intent.getIntExtra(WEB_VIEW_BACK_TYPE, BACK_TYPE_NORMAL);
        }
        try {
            // If the subclass hook throws, mUrl keeps the value it had before the call.
            mUrl = addUrlParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getCacheJsHandler here also calls the subclass getJsHandler for the first time and
        // caches the result.
        WebViewUtils.releaseWebView(mWebView, getCacheJsHandler().getJsInterfaceName());
        // initView must run first: it sets flytWebView, which initWebView needs, and the title
        // setup reads the flags parsed above.
        initView();
        initWebView();
        showWebView(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same cached handler, so the interface name matches the one given to
        // setJsHandler.
        WebViewUtils.releaseWebView(mWebView, getCacheJsHandler().getJsInterfaceName());
    }

    /**
     * 添加Url Get请求参数
     *
     * @return url
     */
    protected String addUrlParams() {
        return mUrl;
    }

    private BaseWebView.JsInterfaceHandler getCacheJsHandler() {
        if (mJsHandler == null) {
            mJsHandler = getJsHandler();
        }
        return mJsHandler;
    }

    protected abstract BaseWebView.JsInterfaceHandler getJsHandler();

    protected abstract BaseWebViewClient getWebViewClient();

    protected BaseWebChromeClient getWebChromeClient() {
        return new BaseWebChromeClient();
    }

    /**
     * Overlap anchors the web container to the parent's top so it lies under the title bar,
     * otherwise it is placed below the title; a top margin of 10 dp is used only when the
     * show-space flag is set.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        flytWebView = findView(R.id.flyt_webview);
        tvTitle.setTitleBackground(isOverlap);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flytWebView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(layoutParams.leftMargin, isShowSpace ? AppUtil.dpToPx(10) : 0, layoutParams.rightMargin, layoutParams.bottomMargin);
            if (isOverlap) {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            } else {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topToBottom = R.id.tv_title;
            }
            flytWebView.setLayoutParams(layoutParams);
        }
        // An overlapped page always hides the title text, even if the hide-title extra is false.
        tvTitle.setHideTitle(isHideTitle || isOverlap);
        tvTitle.setListener(this);
        // Back-and-close shows a back arrow and a close icon; otherwise full-screen pages get the
        // circle back icon and all others a close icon on the left.
        if (mBackType == BACK_TYPE_BACK_AND_CLOSE) {
            tvTitle.setLeftTitle(R.drawable.bg_common_back_black_arrow);
            tvTitle.setRightTitle(R.drawable.ic_common_close);
        } else {
            // A missing url falls back to the close icon.
            if (mUrl != null && mUrl.contains("appWebviewStyle=100")) {
                tvTitle.setLeftTitle(R.drawable.selector_ic_circle_toolbar_back);
            } else {
                tvTitle.setLeftTitle(R.drawable.ic_common_close);
            }
        }
    }

    protected boolean isBackAndClose() {
        return mBackType == BACK_TYPE_BACK_AND_CLOSE;
    }

    private void initWebView() {
        if (flytWebView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (isUseActivity) {
            // The activity context is used only when the launch extra requests it; by default the
            // application context is used.
            mWebView = BaseWebView.create(this);
        } else {
            mWebView = BaseWebView.create(getApplicationContext());
        }
        if (mWebView == null) {
            // With no WebView, mWebView stays null, so showWebView loads nothing and the back key
            // skips web history.
            AppUtil.showToastRes(R.string.webview_is_not_installed);
            return;
        }
        if (isShowProgress) {
            mWebView.showProgress();
        }
        mWebView.setLayoutParams(lp);
        // The cache hook runs before the view is attached and before its clients are set.
        setCacheMode();
        flytWebView.addView(mWebView);
        mWebView.setJsHandler(getCacheJsHandler());
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
    }


    protected void setCacheMode() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key steps back through web history first and only leaves the page when
            // there is none left.
            if (mWebView != null && mWebView.canGoBack()) {
                //返回上个页面
                mWebView.goBack();
                return true;
            }
            //退出H5界面
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    protected void showWebView(String url) {
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The title bar back button closes the activity at once, without walking web history.
     */
    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
    }

    private Intent getFilerChooserIntent(String[] acceptTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The type accepts anything, and EXTRA_MIME_TYPES narrows it to the page's accepted types;
        // only one file may be picked.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only while a chooser callback is pending.
        if (requestCode == CHOOSER_REQUEST_OA && mValueCallback != null) {
            onActivityResultAboveLOA(requestCode, resultCode, data);
        }
    }

    private void onActivityResultAboveLOA(int requestCode, int resultCode, Intent data) {
        // A cancel, a missing Intent or a result with no data string gives an empty array, so the
        // page is still answered.
        Uri[] results = new Uri[]{};
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mValueCallback.onReceiveValue(results);
        // Cleared so that a later result with the same code cannot answer the same callback again.
        mValueCallback = null;
    }

    public class BaseWebChromeClient implements BaseWebView.ChromeEventListener {

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback is stored until onActivityResult answers it; returning true tells the
            // WebView the app handles the chooser.
            mValueCallback = filePathCallback;
            Intent i = getFilerChooserIntent(fileChooserParams.getAcceptTypes());
            startActivityForResult(Intent.createChooser(i, "File Chooser"), CHOOSER_REQUEST_OA);
            return true;
        }

        /**
         * 继承BaseWebChromeClient者请在重写的时候调用父类
         *
         * @param title 页面标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (tvTitle != null) {
                tvTitle.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(int newProgress) {
        }
    }

    public class BaseWebViewClient extends BaseWebView.DefaultWebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Hides the indicator that initWebView showed when isShowProgress is true.
            if (mWebView != null) {
                mWebView.hideProgress();
            }
        }


        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Only hides or shows the title bar; the web container keeps the constraints set in initView.
     */
    public void showFullScreen(boolean isFullScreen) {
        tvTitle.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }
}
