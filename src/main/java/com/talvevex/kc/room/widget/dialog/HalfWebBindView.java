/*
 * DialogX bind view that shows a URL in a web view inside a rounded CardView. The dialog height is
 * the screen share given by the URL's appWebviewScreenHeight query value, or two thirds of the
 * screen without it. Back steps through the web history before it closes the dialog. Dismissing
 * releases the web view and drops the close callback. The page's "android" object is a
 * WebViewJsBridge created on first request, and the bridge's close callback dismisses the dialog
 * on the UI thread.
 */
package com.talvevex.kc.room.widget.dialog;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBackPressedListener;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.talvevex.kc.ui.web.WebViewJsBridge;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import com.xiaofeng.xchat_framework.view.BaseWebView;

/**
 * gift web pop view
 */
public class HalfWebBindView extends OnBindView<CustomDialog> {
    private String url;

    private BaseWebView webView;
    private BaseWebView.JsInterfaceHandler jsInterfaceHandler;
    private float radius;
    private int heightPercent;

    private WebViewJsBridge bridge;
    private WebViewJsBridge.CloseCallback closeCallback;

    public HalfWebBindView(String url, float radius) {
        super(R.layout.layout_gift_banner_web_pop);
        this.url = url;
        this.radius = radius;
        // A radius of 0 means the default corner of 16 dp.
        if (radius == 0.0f) {
            this.radius = AppUtil.dpToPx(16);
        }
        parseScreenHeight();
    }

    /**
     * For example, "...?appWebviewScreenHeight=80" gives 80. A value that is not a number is
     * caught and leaves 0, which means two thirds of the screen.
     */
    private void parseScreenHeight() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            heightPercent = 0;
            try {
                String heightPercentStr = uri.getQueryParameter("appWebviewScreenHeight");
                if (!TextUtils.isEmpty(heightPercentStr)) {
                    heightPercent = Integer.parseInt(heightPercentStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BaseWebView getWebView() {
        return webView;
    }

    @Override
    public void onBind(CustomDialog dialog, View customView) {
        int height;
        if (heightPercent > 0) {
            // For example, a 2400 px screen at 80 percent gives 1920 px; the default gives 1600
            // px.
            height = ScreenUtils.getScreenHeightPx(customView.getContext()) * heightPercent / 100;
        } else {
            height = ScreenUtils.getScreenHeightPx(customView.getContext()) * 2 / 3;
        }
        dialog.setOnBackPressedListener(new OnBackPressedListener<CustomDialog>() {
                    @Override
                    public boolean onBackPressed(CustomDialog dialog) {
                        WebView webView = getWebView();
                        // Returning false keeps the dialog open while the page steps back through
                        // its history; returning true lets back close the dialog.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                            return false;
                        }
                        return true;
                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        // jsInterfaceHandler is set later in this same onBind call, before the
                        // dialog can be dismissed, so the interface name is available here.
                        WebViewUtils.releaseWebView(webView, jsInterfaceHandler.getJsInterfaceName());
                        webView = null;
                        closeCallback = null;
                        super.onDismiss(dialog);
                    }
                })
                .setHeight(height);
        jsInterfaceHandler = new BaseWebView.JsInterfaceHandler() {
            @Override
            public void clear() {
                if (bridge != null) {
                    bridge.reset();
                    bridge = null;
                }
            }

            @Override
            public String getJsInterfaceName() {
                return "android";
            }

            @Override
            public Object getJsInterfaceObject() {
                if (bridge == null) {
                    if (closeCallback == null) {
                        // The close callback posts dismiss to the view, so a call from the
                        // bridge's thread closes the dialog on the UI thread.
                        closeCallback = () -> customView.post(dialog::dismiss);
                    }
                    // The cast requires the dialog's view context to be an AppCompatActivity.
                    bridge = new WebViewJsBridge(webView, (AppCompatActivity) customView.getContext(), closeCallback);
                }
                return bridge;
            }
        };

        CardView rootLayout = customView.findViewById(R.id.root_layout_gift_banner_web_pop);
        rootLayout.setRadius(radius);
        // The web view is built with the application context. The activity context is used only
        // for the bridge.
        webView = BaseWebView.create(customView.getContext().getApplicationContext());
        if (webView == null) {
            AppUtil.showToastRes(R.string.webview_is_not_installed);
            return;
        }
        webView.setJsHandler(jsInterfaceHandler);
        rootLayout.addView(webView);
        webView.loadUrl(WebAppUtils.getUrl(url));
    }
}
