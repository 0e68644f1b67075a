/*
 * Hosts a payment web page and decides which URLs leave the WebView for outside apps.
 * PayWebViewClient calls isJumpSchemeUrl on each navigation and openAppFromUrl on each page start.
 * The JS interface named "android" is a PayJsBridge that is created lazily and kept in a field. It
 * is reset and dropped when clear is called.
 */
package com.talvevex.kc.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.activity.BaseWebViewActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.view.BaseWebView;

import org.json.JSONArray;

public class PayWebViewActivity extends BaseWebViewActivity {
    public static final String TAG = "PayWebViewActivity";

    private PayJsBridge jsBridge;

    final boolean isJumpSchemeUrl(String url){
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String jumpScheme = CoreImplManager.getCore(VersionsCore.class).getJumpScheme();
            if (TextUtils.isEmpty(jumpScheme)) {
                return false;
            }
            JSONArray jsonArray = new JSONArray(jumpScheme);
            if (jsonArray.length() <= 0) {
                return false;
            }
            for (int i=0; i < jsonArray.length(); i++) {
                String scheme = jsonArray.optString(i);
                // Empty entries are skipped because every URL starts with an empty string, so one
                // empty entry would match everything.
                if (TextUtils.isEmpty(scheme)) {
                    continue;
                }
                if (url.startsWith(scheme)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开支付网页
     * */
    public static void openPayPage(Context context, String url, boolean inActivity) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("web_view_use_activity", inActivity);
        context.startActivity(intent);
    }

    /**
     * URLs accepted by isAlipayUrl go to PageNavigator as an external intent and the method
     * reports true. Any exception, including a null URL reaching contains, is swallowed and
     * reported as false.
     */
    final boolean openAppFromUrl(String url) {
        try {
            if (isAlipayUrl(url)) {
                PageNavigator.openExternalIntentUri(url);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isAlipayUrl(String url) {
        if (url.contains("platformapi/startApp") ||
                url.contains("platformapi/startapp")) {
            return true;
        } else if (url.contains("platformapi") &&
                ((url.contains("startApp")) || url.contains("startpp")) ) {
            return true;
        }
        return false;
    }

    @Override
    protected String addUrlParams() {
        return WebAppUtils.getUrl(mUrl);
    }

    @Override
    protected BaseWebView.JsInterfaceHandler getJsHandler() {
        return new BaseWebView.JsInterfaceHandler() {

            @Override
            public void clear() {
                // Resetting and nulling the bridge means the next getJsInterfaceObject call builds
                // a fresh one instead of reusing a reset instance.
                if (jsBridge != null) {
                    jsBridge.reset();
                    jsBridge = null;
                }
            }

            @Override
            public String getJsInterfaceName() {
                return "android";
            }

            @Override
            public Object getJsInterfaceObject() {
                // The bridge is created on the first request and reused after that, bound to
                // whatever mWebView is at creation time.
                if (jsBridge == null) {
                    jsBridge = new PayJsBridge(mWebView, PayWebViewActivity.this);
                }
                return jsBridge;
            }
        };
    }

    @Override
    protected BaseWebViewActivity.BaseWebViewClient getWebViewClient() {
        return new PayWebViewClient(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackClick(View v) {
        // Back always finishes the activity; the web view's history is not consulted here.
        finish();
    }
}
