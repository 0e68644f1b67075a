/*
 * Configures a WebView in each constructor with a URL-loading client, a ChromeClientBridge and
 * fixed settings: JavaScript, DOM storage, file and content access, zoom without on-screen
 * controls, no caching and mixed content. The bridge forwards console, progress, title and
 * file-chooser events to an optional ChromeEventListener and drives a thin progress bar that
 * showProgress adds lazily; at 100 the bar fades out over one second and comes back when a later
 * load reports less. onMeasure can force an exact size scaled to the screen width, and
 * setJsHandler exposes an object to page JavaScript under a given name.
 */
package com.xiaofeng.xchat_framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.io.File;
import java.io.Serializable;

public class BaseWebView extends WebView {

    private WebSettings settings;
    private ProgressBar progressBar;
    private ChromeEventListener chromeEventListener;
    private JsInterfaceHandler jsHandler;

    /**
     * 定义固定的宽度，
     * 单位是px
     */
    private int fixedWidth;

    /**
     * 定义固定的高度
     * 单位是px
     */
    private int fixedHeight;

    /**
     * Together with positive fixedWidth and fixedHeight, this switches onMeasure to an exact,
     * screen-scaled size; it is false by default.
     */
    private boolean useFixedSize;
    /**
     * Set when the fade-out starts so that repeated 100% reports do not restart it; cleared only
     * when a later progress below 100 finds the bar already gone.
     */
    private boolean progressHiding = false;

    public BaseWebView(Context context) {
        super(context);
        setWebViewClient(new DefaultWebViewClient());
        setWebChromeClient(new ChromeClientBridge());
        // Both clients are installed before settings are applied. ChromeClientBridge is what feeds
        // the progress bar and the ChromeEventListener, so replacing it through the platform
        // setWebChromeClient(WebChromeClient) cuts off both.
        configureSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new DefaultWebViewClient());
        setWebChromeClient(new ChromeClientBridge());
        configureSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(new DefaultWebViewClient());
        setWebChromeClient(new ChromeClientBridge());
        configureSettings();
    }

    /**
     * Returns null when construction throws, so callers must null-check the result.
     */
    public static BaseWebView create(Context context) {
        try {
            return new BaseWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class DefaultWebViewClient extends WebViewClient {

        /**
         * Every navigation is loaded in this same view; returning true tells the platform not to
         * handle the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Fades the bar from full to zero opacity over 1000 ms and sets it GONE only when the
     * animation ends; the progressHiding guard turns calls made during a running fade into no-ops.
     */
    private void hideProgressWithAnimation() {
        if (null != progressBar && !progressHiding) {
            progressHiding = true;
            AlphaAnimation mHideProgressAnim = new AlphaAnimation(
                    1.0f, 0.0f);
            mHideProgressAnim.setDuration(1000);// 1秒完成动画
            progressBar.startAnimation(mHideProgressAnim);
            mHideProgressAnim
                    .setAnimationListener(new AlphaAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 动画结束时把progressBar隐藏
                            if(progressBar!=null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * 配置WebSetting
     */
    private void configureSettings() {
        // 设置当前语言
        LocaleUtils.applyLocale(getContext());
        // 设置自适应屏幕，两者合用
        settings = getSettings();
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小


        // 设置WebView属性,能够加载更多资源
        settings.setJavaScriptEnabled(true);// 启用js
        settings.setDomStorageEnabled(true);// 可以读取本地缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);// 设置是否使用 content provider ( ContentProvider )来访问内容。

        settings.setTextZoom(100); // 文字缩放的百分比
        settings.setSupportZoom(true);// 启用缩放
        settings.setBuiltInZoomControls(true);// 支持缩放
        // With no caching, every load fetches from the network until setWebViewCacheMode changes
        // the mode.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);// 允许地理位置定位
        // 隐藏原生缩放控件
        settings.setDisplayZoomControls(false);

        // 当页面包含viewport属性标签,该标签的目的是能将页面内容缩放到适配屏幕的大小来显示
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 缩放到合适大小,尽可能大的缩放
        settings.setMixedContentMode(
            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);// 允许https和http混合模式
    }

    /**
     * 显示Webview加载过程中的进度
     */
    public void showProgress() {
        // The bar is built once, 2 dp tall and full width, and added as a child of this view;
        // later calls just make it visible again.
        if (null == progressBar) {
            progressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(2.0F));
            progressBar.setLayoutParams(params);
            Drawable draw = getContext().getResources().getDrawable(R.drawable.bg_webview_progress);
            progressBar.setProgressDrawable(draw);
            addView(progressBar);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the bar at once without the fade and leaves progressHiding unchanged.
     */
    public void hideProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: a fixed size of 720x1280 on a 1080 px wide screen gives a scale of 1.5,
        // so the fields become 1080x1920 and later passes on the same screen skip rescaling. The
        // parent's measure specs are ignored in this branch.
        if (useFixedSize && fixedWidth > 0 && fixedHeight > 0) {
            // 按当前屏幕宽度缩放
            int currentWidth = ScreenUtils.getScreenWidthPx(BaseApp.getInstance());
            if (currentWidth != fixedWidth) {
                float scale = (float) currentWidth / (float) fixedWidth;
                // 缩放高度
                fixedHeight = (int) ((float) fixedHeight * scale);
                fixedWidth = currentWidth;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Passing null clears the field but removes nothing, so an earlier interface object stays
     * registered; a newly added object becomes visible to page JavaScript after the next page
     * load.
     */
    @SuppressLint("JavascriptInterface")
    public void setJsHandler(JsInterfaceHandler handler) {
        this.jsHandler = handler;
        if (null != jsHandler) {
            addJavascriptInterface(jsHandler.getJsInterfaceObject(),
                jsHandler.getJsInterfaceName());
        }
    }

    /**
     * An overload of the platform method that only stores the listener for ChromeClientBridge to
     * call; the bridge itself stays installed.
     */
    public void setWebChromeClient(ChromeEventListener listener) {
        this.chromeEventListener = listener;
    }

    public void setWebViewCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    /**
     * Creates the directory with any missing parents on the first call; the path is returned
     * whether or not mkdirs succeeded.
     */
    public String getWebViewCacheDir() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(BaseApp.getInstance().getFilesDir().getAbsolutePath());
        buffer.append("WebView_Cache");
        String path = buffer.toString();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * setJsHandler registers getJsInterfaceObject under getJsInterfaceName as a JavaScript global.
     */
    public interface JsInterfaceHandler extends Serializable {
        String getJsInterfaceName();
        Object getJsInterfaceObject();
        void clear() ;
    }

    /**
     * Receives the page events that ChromeClientBridge forwards; for onShowFileChooser its return
     * value replaces the platform default.
     */
    public static interface ChromeEventListener {
        void onConsoleMessage(String message, int lineNumber, String sourceID);

        // 进度变化
        void onProgressChanged(int newProgress);

        // 标题变化
        void onReceivedTitle(WebView view, String title);

        boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams);

        boolean onConsoleMessage(ConsoleMessage consoleMessage);
    }

    /**
     * An inner class rather than a static one because each callback reads the enclosing view's
     * chromeEventListener and progressBar.
     */
    public class ChromeClientBridge extends WebChromeClient {

        @Override
        public void onConsoleMessage(String message, int lineNumber,
            String sourceID) {
            // The platform handling runs first, then the listener gets the same values.
            super.onConsoleMessage(message, lineNumber, sourceID);
            if (chromeEventListener != null) {
                chromeEventListener.onConsoleMessage(message, lineNumber, sourceID);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (chromeEventListener != null) {
                chromeEventListener.onProgressChanged(newProgress);
            }
            // Progress moves the bar only if showProgress has created it.
            if (null != progressBar) {
                progressBar.setProgress(newProgress);

                // 加载完成隐藏进度条
                if (newProgress == 100) {
                    hideProgressWithAnimation();
                } else if (progressBar.getVisibility() == View.GONE) {
                    progressHiding = false;
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeEventListener != null) {
                chromeEventListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
            if (chromeEventListener != null) {
                // Returning true means the listener owns filePathCallback and must invoke it, with
                // null to cancel.
                return chromeEventListener.onShowFileChooser(webView, filePathCallback,
                        fileChooserParams);
            }
            // Without a listener, the platform default decides whether a chooser is shown.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (chromeEventListener != null) {
                // The listener's boolean result is ignored; the WebView receives the platform
                // result.
                chromeEventListener.onConsoleMessage(consoleMessage);
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
