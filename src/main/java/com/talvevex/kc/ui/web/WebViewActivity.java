/*
 * General-purpose web page screen built on BaseWebViewActivity, plugging in its own view client,
 * chrome client and a lazily created JS bridge. Static helpers start it with a URL and display
 * flags passed as intent extras. The loadingType parameter in the URL picks how the page reacts to
 * wallet events: 1 reloads the page, 2 pushes the new gold count into its clientInvokeJS function,
 * and 0 ignores them. Methods annotated @CoreClient receive events for file uploads, recharges,
 * refresh requests and wallet changes and forward results to the page or bridge.
 */
package com.talvevex.kc.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.ayome.sg.R;
import com.talvevex.kc.bean.WebUpdateBean;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.base.activity.BaseWebViewActivity;
import com.xiaofeng.xchat_core.common.ICommonClient;
import com.xiaofeng.xchat_core.count.ICoreChargeClient;
import com.xiaofeng.xchat_core.file.ICoreFileCoreClient;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.redpacket.bean.CoreWebViewInfo;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.view.BaseWebView;

public class WebViewActivity extends BaseWebViewActivity {
    /**
     * Written by ShareInfoWebViewClient after each page load from the page's shareInfo() result;
     * null until a page supplies it.
     */
    CoreWebViewInfo webViewInfo = null;
    private int loadingType;//0不需要刷新
    /**
     * Created on the thread that builds the activity, so posted work runs there.
     */
    private Handler handler = new Handler();

    @Override
    public void onBackClick(View view) {
        // Back steps through page history first and closes the screen only when there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public static void startWebView(Context activity, String url) {
        startWebViewFull(activity, url, false, false, false, false, 0);
    }

    public static void startWebViewOverlap(Context activity, String url, boolean useActivity) {
        startWebViewFull(activity, url, false, false, false, useActivity, 0);
    }

    /**
     * Every variant funnels here; with a null context it shows a toast and starts nothing. The
     * wrappers differ only in the backType extra, 0 or 1, and whether useActivity is set.
     */
    public static void startWebViewFull(Context activity, String url, boolean overlap, boolean showSpeace, boolean hideTitle, boolean useActivity, int backType) {
        if (null == activity) {
            AppUtil.showToastText("context == null");
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("web_view_overlap", overlap);
        intent.putExtra("web_view_show_space", showSpeace);
        intent.putExtra("web_view_hide_title", hideTitle);
        intent.putExtra("web_view_use_activity", useActivity);
        intent.putExtra("web_view_back_type", backType);
        activity.startActivity(intent);
    }

    public static void startWebViewWithBackType(Context activity, String url) {
        startWebViewFull(activity, url, false, false, false, false, 1);
    }

    public static void startWebViewWithBackTypeOverlap(Context activity, String url, boolean useActivity) {
        startWebViewFull(activity, url, false, false, false, useActivity, 1);
    }

    @Override
    public void onRightClick(View view) {
        finish();
    }

    @Override
    protected String addUrlParams() {
        // The loaded URL is mUrl after WebAppUtils.getUrl adds its parameters.
        return WebAppUtils.getUrl(mUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected void setCacheMode() {
        // Unlike the pay page, normal HTTP caching applies here.
        mWebView.setWebViewCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected BaseWebView.JsInterfaceHandler getJsHandler() {
        return new BaseWebView.JsInterfaceHandler() {
            @Override
            public Object getJsInterfaceObject() {
                // One bridge is reused for the page's lifetime; clear resets and drops it, so the
                // next request builds a fresh one.
                if (jsBridge == null) {
                    jsBridge = new WebViewJsBridge(mWebView, WebViewActivity.this);
                }
                return jsBridge;
            }

            @Override
            public void clear() {
                if (jsBridge != null) {
                    jsBridge.reset();
                    jsBridge = null;
                }
            }

            @Override
            public String getJsInterfaceName() {
                // Scripts reach the bridge as the global object "android".
                return "android";
            }
        };
    }

    @Override
    protected BaseWebViewActivity.BaseWebViewClient getWebViewClient() {
        return new ShareInfoWebViewClient(this);
    }

    @Override
    protected BaseWebViewActivity.BaseWebChromeClient getWebChromeClient() {
        return new LogWebChromeClient(this);
    }

    private WebViewJsBridge jsBridge;

    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUpload(String photoUrl) {
        getDialogManager().dismissDialog();
        // The upload dialog is closed first; the bridge may already be gone if the page was
        // cleared, hence the null check.
        if (jsBridge != null)
            jsBridge.sendImageChooserResult(photoUrl);
    }

    @CoreClient(coreClientClass = ICoreFileCoreClient.class)
    public void onCoreUploadFail() {
        toast(R.string.common_web_upload_failure);
        getDialogManager().dismissDialog();
        if (jsBridge != null)
            jsBridge.sendImageChooserResult("");
    }

    //充值货币
    @CoreClient(coreClientClass = ICoreChargeClient.class)
    public void chargeCoreAction(String callbackId) {
        try {
            // evaluateJavascript must be called on the WebView's UI thread, so the call is posted
            // through the handler.
            handler.post(() -> {
                if (mWebView != null) {
                    mWebView.evaluateJavascript("getStatus()", value -> {

                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        // Decided by substring tests on the URL: "?loadingType=2" gives 2, a missing parameter or
        // "loadingType=0" gives 0, and "loadingType=12" matches "loadingType=1" and gives 1; any
        // other value leaves the field at its default 0.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("loadingType") && !mUrl.contains("loadingType=0")) {
                if (mUrl.contains("loadingType=1")) {
                    loadingType = 1;
                } else if (mUrl.contains("loadingType=2")) {
                    loadingType = 2;
                }
            } else {
                loadingType = 0;
            }
        }
    }

    @CoreClient(coreClientClass = ICommonClient.class)
    public void onCoreRecieveNeedRefreshWebView() {
        // Reloads the original URL through the base class, so an empty mUrl is ignored.
        if (!StringUtils.isEmpty(mUrl)) {
            showWebView(mUrl);
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreGetWalletInfo(CoreWalletInfo walletInfo) {
        if (mWebView != null) {
            // Mode 1 reloads the raw mUrl, not the parameterised URL from addUrlParams.
            if (loadingType == 1) {
                mWebView.loadUrl(mUrl);
                return;
            }
            if (loadingType == 2) {
                if (walletInfo != null) {
                    WebUpdateBean webUpdateBean = new WebUpdateBean();
                    webUpdateBean.setGold(walletInfo.getGoldNum());
                    // The bean holding the gold count is serialised to JSON and passed as the
                    // single argument of the page's clientInvokeJS.
                    String result = "javascript:clientInvokeJS(" + JsonUtils.toJson(webUpdateBean) + ")";
                    mWebView.evaluateJavascript(result, null);
                }
            }
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreWalletInfoUpdate(CoreWalletInfo walletInfo) {
        if (mWebView != null) {
            if (loadingType == 1) {
                mWebView.loadUrl(mUrl);
                return;
            }
            if (loadingType == 2) {
                if (walletInfo != null) {
                    WebUpdateBean webUpdateBean = new WebUpdateBean();
                    webUpdateBean.setGold(walletInfo.getGoldNum());
                    String result = "javascript:clientInvokeJS(" + JsonUtils.toJson(webUpdateBean) + ")";
                    mWebView.evaluateJavascript(result, null);
                }
            }
        }
    }

}
