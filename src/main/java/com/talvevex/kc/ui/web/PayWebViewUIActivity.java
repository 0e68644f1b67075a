/*
 * Hosts a single payment page in a WebView and hands some links to other apps. onCreate reads the
 * url extra, inflates the layout, finds the views and then configures and loads the WebView, in
 * that order. The view client decides link routing: prefixes from the server-provided jump-scheme
 * list go out as VIEW intents, payment-app URLs are opened externally when a page starts, and
 * every other link stays in this WebView. A shared pageError flag is reset when a page starts, set
 * on a load error and read when the page finishes to show or hide the mask view. Lifecycle
 * callbacks pause and resume WebView timers and turn JavaScript off on stop and back on on resume.
 */
package com.talvevex.kc.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import org.json.JSONArray;

public class PayWebViewUIActivity extends AbsBaseActivity {

    private AppToolBar toolBar;
    private WebView webView;
    private View maskView;
    private WebSettings webSettings;

    private int type;

    private boolean pageError = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Depends on initView having found the WebView first; without it nothing is configured or
        // loaded.
        if(webView == null){
            return;
        }
        webSettings = webView.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);//支持缩放，默认为true，是下面那个的前提
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        // Every load goes to the network, so a payment page is never served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true); //适应屏幕

        webSettings.setLoadWithOverviewMode(true);//适应屏幕
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        PayJsBridge bridge = new PayJsBridge(webView, this);
        // Page scripts reach the bridge through the global object named "android".
        webView.addJavascriptInterface(bridge, "android");
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
        // url comes from the intent in onCreate, so it must be read before this method runs.
        webView.loadUrl(url);
    }

    private String url;

    private class PayWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (toolBar != null) {
                // Page titles are cut down to 28 characters so long titles fit the toolbar.
                toolBar.setTitle(AppUtil.ellipsize(title, 28));
            }
        }

    }

    private class PayWebViewClient extends WebViewClient {
        private boolean handledByApp;
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            logDebug("onLoadResource url: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(pageError){
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flag is cleared per load; otherwise an error on an earlier page would keep the
            // mask up on the next one.
            pageError = false;
            handledByApp = tryLaunchThirdPartyApp(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // No check is made for which resource failed, so any error reported through this
            // overload marks the page as failed.
            pageError = true;
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
            logDebug("shouldOverrideUrlLoading url: " + linkUrl);
            // Matching links are handed to whatever app handles their scheme; when no app can take
            // one, a toast is shown and false is returned, so the WebView tries the link itself.
            if (shouldInterceptScheme(linkUrl)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkUrl));
                    startActivity(intent);
                    return true;
                }catch (ActivityNotFoundException e) {
                    AppUtil.showToastRes(R.string.third_pay_not_install_app);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            // All other links load in this same WebView, which keeps navigation inside the page's
            // back history.
            view.loadUrl(linkUrl);
            return true;
        }
    }

    /**
     * Any exception, including a null url reaching isPayAppUrl, is swallowed and reported as not
     * handled.
     */
    private boolean tryLaunchThirdPartyApp(String url) {
        try {
            if (isPayAppUrl(url)) {
                String intentStr = url;
                PageNavigator.openExternalIntentUri(intentStr);
                return true;
            }
        }catch (Exception e) {
        }
        return false;
    }


    /**
     * Plain substring tests: a URL containing "platformapi/startapp" passes the first check, and
     * one containing "platformapi" and "startApp" anywhere passes the second.
     */
    public boolean isPayAppUrl(String url) {
        if (url.contains("platformapi/startApp") || url.contains("platformapi/startapp")) {
            return true;
        }
        if (url.contains("platformapi") && (url.contains("startApp") || url.contains("startpp"))) {
            return true;
        }
        return false;
    }

    private void logDebug(String info) {
    }



    private boolean shouldInterceptScheme(String scheme) {
        try {
            if (!TextUtils.isEmpty(scheme)) {
                String jumpSchemeJson = CoreImplManager.getCore(VersionsCore.class).getJumpScheme();
                if (!TextUtils.isEmpty(jumpSchemeJson)) {
                    JSONArray jsonArray = new JSONArray(jumpSchemeJson);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String schemeJson = jsonArray.optString(i);
                            if (!TextUtils.isEmpty(schemeJson)) {
                                if (scheme.startsWith(schemeJson)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initView() {
        toolBar = findView(R.id.toolbar);
        // The toolbar back button closes the page outright, while the hardware back key walks the
        // page history first.
        toolBar.setOnBackBtnListener(v -> finish());
        maskView = findView(R.id.webview_mask);
        webView = findView(R.id.webview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", 0);

        setContentView(R.layout.ac_kk_web_pay);
        initView();
        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared with true, which also drops disk files; the field is then nulled so
        // the lifecycle callbacks that check it do nothing afterwards.
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back goes through the WebView history and falls through to the default handling,
            // which normally closes the activity, only once no earlier page is left.
            if (!webView.canGoBack()) {
                return super.onKeyDown(keyCode, event);
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView != null) {
            // pauseTimers acts on all WebViews in the process, not only this one, and is paired
            // with resumeTimers in onResume.
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        if (webSettings != null) {
            // Undoes the JavaScript disable done in onStop, so scripts run only while the activity
            // is visible.
            webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
    }

}
