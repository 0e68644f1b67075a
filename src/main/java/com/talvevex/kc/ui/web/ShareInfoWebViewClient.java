/*
 * Once a page finishes loading, asks its script for share data and a full-screen flag. The
 * shareInfo() result comes back as a quoted, escaped JSON string; backslashes and the outer quotes
 * are removed before Gson parses it into the activity's webViewInfo. The isFullScreen() result
 * switches the activity into full screen only when the value is exactly true. Both calls go
 * through evaluateJavascript and their callbacks write back into the owning WebViewActivity.
 */
package com.talvevex.kc.ui.web;

import android.webkit.WebView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.base.activity.BaseWebViewActivity;
import com.xiaofeng.xchat_core.redpacket.bean.CoreWebViewInfo;
import com.xiaofeng.xchat_framework.utils.util.DebugLog;

class ShareInfoWebViewClient extends BaseWebViewActivity.BaseWebViewClient {
    private final WebViewActivity activity;

    ShareInfoWebViewClient(WebViewActivity activity) {
        // The base client is an inner class of BaseWebViewActivity, so the qualified super call
        // ties it to this activity, which is also kept for field access.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            activity.mWebView.evaluateJavascript("shareInfo()", value -> {
                DebugLog.debugChunked("onReceiveValue11", activity.webViewInfo + "");
                if (StringUtils.isEmpty(value) && value.equals("null")) {
                    return;
                }

                // strip escaping and the surrounding quotes of the returned JSON string
                String data = value.replace("\\", "");
                if (data.indexOf("\"") == 0) {
                    data = data.substring(1, data.length());
                }
                // Example: the raw value "{\"a\":1}" with its outer quotes loses its backslashes,
                // then its first and last quote, leaving {"a":1}.
                int indexNum = data.lastIndexOf("\"");
                if (indexNum == data.length() - 1) {
                    data = data.substring(0, data.length() - 1);
                }
                try {
                    Gson gson = new Gson();
                    CoreWebViewInfo coreWebViewInfo = gson.fromJson(data, CoreWebViewInfo.class);
                    // On a syntax error this line is skipped, so webViewInfo keeps whatever an
                    // earlier page set.
                    activity.webViewInfo = coreWebViewInfo;
                    DebugLog.debugChunked("onReceiveValue", activity.webViewInfo + "");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debugChunked("onReceiveValue11Exception", activity.webViewInfo + "   " + e.toString());
        }

        activity.mWebView.evaluateJavascript("isFullScreen()", value -> {
            DebugLog.debugChunked("isFullScreen()", "" + value);
            // A page without isFullScreen() yields "null", which like any value other than "true"
            // leaves the activity in normal mode.
            if (StringUtils.isEmpty(value) || !value.equals("true")) {
                activity.showFullScreen(false);
                return;
            }
            activity.showFullScreen(true);
        });
        super.onPageFinished(view, url);
    }
}
