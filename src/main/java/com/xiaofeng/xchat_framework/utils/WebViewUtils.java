package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Frees web views (the page, the JS bridge and the view itself) and clears what web pages stored.
 */
public class WebViewUtils {

    /**
     * Stops the page, drops the JS interface of that name, takes the view out of its parent and
     * destroys it. A null view is ignored.
     */
    public static void releaseWebView(WebView webView, String jsInterfaceName) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.removeJavascriptInterface(jsInterfaceName);
            }
            webView.setWebChromeClient(null);
            webView.loadUrl("about:blank");
            webView.clearHistory();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (RuntimeException ignored) {
            // the view was already destroyed
        }
    }

    /** Same as {@link #releaseWebView(WebView, String)}. */
    public static void destroyWebView(WebView webView, String jsInterfaceName) {
        releaseWebView(webView, jsInterfaceName);
    }

    /** Clears the web views' cache, cookies and web storage. */
    public static void clearWebViewData(Context context) {
        try {
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.clearFormData();
            webView.destroy();
        } catch (RuntimeException ignored) {
            // no web view available
        }
        try {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();
        } catch (RuntimeException ignored) {
            // no web view provider
        }
    }
}
