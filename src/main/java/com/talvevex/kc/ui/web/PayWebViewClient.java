/*
 * WebView client for the payment page. It sends each navigation either to an outside app or back
 * into the same WebView, using the owning PayWebViewActivity's URL checks.
 */
package com.talvevex.kc.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.BaseWebViewActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class PayWebViewClient extends BaseWebViewActivity.BaseWebViewClient{

    final PayWebViewActivity activity;

    PayWebViewClient(PayWebViewActivity activity) {
        // BaseWebViewClient is an inner class, so its constructor must be called on the enclosing
        // activity instance.
        activity.super();
        this.activity = activity;
    }

    /**
     * This is rewritten on every page start from openAppFromUrl. Nothing in this class reads it.
     */
    private boolean handledByApp;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that match the configured scheme list are sent out as an ACTION_VIEW intent. If no
        // app can take it, a toast is shown and false lets the WebView handle the URL itself.
        if (activity.isJumpSchemeUrl(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                AppUtil.showToastRes(R.string.third_pay_not_install_app);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Every other URL is loaded explicitly into this view, and returning true stops the
        // default loading from running as well.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        handledByApp = activity.openAppFromUrl(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
