/*
 * Full-screen dialog fragment that shows a URL in a fixed-width web view, with an optional confirm
 * button. newInstance stores the URL, the confirm flag and a screen-height percentage as
 * arguments, and onArgumentsReceived reads them back. initView then builds the web view once,
 * sizes its container, exposes a JavaScript object named "android" and loads the page. With no
 * percentage, the page reports its body scrollHeight after loading, and the container is resized
 * to that height, clamped between 300 and 360 dp. Through the same object the page can also close
 * the dialog, or open a URL in WebViewActivity and close the dialog.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.ayome.sg.R;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.view.BaseWebView;

import org.json.JSONObject;

public class CenterWebViewDialogFragment extends FullScreenDialogFragment {

    /**
     * Shows the confirm button and uses automatic height, which is a height percent of 0.
     */
    public static CenterWebViewDialogFragment newInstance(String url) {
        return newInstance(url, true);
    }

    public static CenterWebViewDialogFragment newInstance(String url, boolean showConfirm) {
        return newInstance(url, showConfirm, 0);
    }

    /**
     * heightPercent is a share of the screen height. At 0 or below, the height comes from the
     * page's reported content height.
     */
    public static CenterWebViewDialogFragment newInstance(String url, boolean showConfirm, int heightPercent) {
        CenterWebViewDialogFragment fragment = new CenterWebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString("center_web_view_url", url);
        args.putBoolean("center_web_view_confirm", showConfirm);
        args.putInt("center_web_view_height_percent", heightPercent);
        fragment.setArguments(args);
        return fragment;
    }

    private String url;
    private boolean showConfirm = true;
    private int heightPercent;

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        if (args != null) {
            url = args.getString("center_web_view_url");
            // Checking the key keeps the default of true when the flag was never stored.
            if (args.containsKey("center_web_view_confirm")) {
                showConfirm = args.getBoolean("center_web_view_confirm");
            }
            heightPercent = args.getInt("center_web_view_height_percent", 0);
        }
    }

    @Override
    protected void onLayoutReady(LinearLayout layout) {
        super.onLayoutReady(layout);
        // The content is inflated at the shared dialog width with wrap-content height, so the
        // container height set in initView decides how tall the dialog is.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_webview, null);
        int width = getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(view, params);
    }

    @Override
    public void onViewInitialized(LinearLayout layout) {

    }

    private FrameLayout webViewContainer;
    private TextView confirmText;
    private BaseWebView webView;
    private WebAppBaseInterface jsInterface;

    @Override
    public void initView() {
        super.initView();
        // Runs only once, while no web view exists. It needs bindViews to have found the container
        // first.
        if (webViewContainer != null && webView == null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webViewContainer.getLayoutParams();
            if (layoutParams != null) {
                if (heightPercent > 0) {
                    // For example, a 2000 px screen at 50 percent gives 1000 px; without a
                    // percentage the start height is 300 dp.
                    layoutParams.height = ScreenUtils.getScreenHeightPx(getSafeActivity()) * heightPercent / 100;
                } else {
                    layoutParams.height = AppUtil.dpToPx(300);
                }
                webViewContainer.setLayoutParams(layoutParams);
            }
            if (showConfirm) {
                confirmText.setVisibility(View.VISIBLE);
            } else {
                confirmText.setVisibility(View.GONE);
            }
            // create can return null. The user then gets a toast and the dialog stays without a
            // web view.
            webView = BaseWebView.create(getActivityExp());
            if (webView == null) {
                AppUtil.showToastRes(R.string.webview_is_not_installed);
                return;
            }

            webView.setId(R.id.wv_webview);

            int width = getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the web view under any other children of the container.
            webViewContainer.addView(webView, 0, params);

            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setDatabasePath(BaseApp.getInstance().getFilesDir().getAbsolutePath());
                settings.setMediaPlaybackRequiresUserGesture(true);
            }

            // The name "android" is the window.android object that the height script calls. The
            // bridge is created lazily on first request, and clear releases it through onDestroy.
            webView.setJsHandler(new BaseWebView.JsInterfaceHandler() {
                @Override
                public void clear() {
                    if (jsInterface != null) {
                        jsInterface.onDestroy();
                        jsInterface = null;
                    }
                }

                @Override
                public String getJsInterfaceName() {
                    return "android";
                }

                @Override
                public Object getJsInterfaceObject() {
                    if (jsInterface == null) {
                        jsInterface = new WebAppBaseInterface(getActivityExp(), CenterWebViewDialogFragment.this);
                    }
                    return jsInterface;
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only in automatic-height mode: the script reads document.body.scrollHeight
                    // and passes it to the bridge's toString, which forwards it to
                    // setWebViewHeight.
                    if (heightPercent == 0) {
                        view.loadUrl("javascript:( function () { " +
                                "var h = document.body.scrollHeight; " +
                                "window.android.toString(h); " +
                                "} ) ()");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // The URL goes through WebAppUtils.getUrl before loading.
            webView.loadUrl(WebAppUtils.getUrl(url));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The confirm button passes itself to the host's onViewLongClicked callback if one is set,
        // then always closes the dialog.
        if (id == R.id.tv_confirm) {
            if (callbacks != null) {
                callbacks.onViewLongClicked(v);
            }
            dismiss();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        if (rootView != null) {
            webViewContainer = rootView.findViewById(R.id.flyt_webview);
            confirmText = rootView.findViewById(R.id.tv_confirm);
            // The fragment itself handles the confirm click through onClick.
            confirmText.setOnClickListener(this);
        }
    }

    @Keep
    public class WebAppBaseInterface extends SafeHandler {

        protected Context mContext;

        private CenterWebViewDialogFragment fragment;

        public WebAppBaseInterface(Context context, CenterWebViewDialogFragment fragment) {
            mContext = context;
            this.fragment = fragment;
        }

        /**
         * 打开页面，数据为 JSON 字符串
         */
        @JavascriptInterface
        public void JumpHostData(String url) {
            // Message code 1 carries the raw JSON string to handleMessage.
            Message message = obtainMessage();
            message.what = 1;
            message.obj = url;
            sendMessage(message);
        }

        @JavascriptInterface
        public void closeDialog() {
            if (fragment != null) {
                fragment.dismiss();
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (EmptyUtils.isEmpty(jsonObject)) {
                            return false;
                        }
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (EmptyUtils.isEmpty(object)) {
                            return false;
                        }
                        String urlString = object.optString("url");
                        String ticket = object.optString("ticket");
                        long uid = object.optLong("uid");
                        WebViewActivity.startWebView(getActivityExp(), urlString);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return true;
        }

        @JavascriptInterface
        public void setWebViewHeight(int height) {
            if (webView == null || (webViewContainer == null && height == 0)) {
                return;
            }

            webView.post(() -> {
                float density = ScreenUtils.getDensity();
                if (density != 0) {
                    float realHeight = height * density;
                    if (realHeight < AppUtil.dpToPx(300)) {
                        realHeight = AppUtil.dpToPx(300);
                    }
                    if (realHeight > AppUtil.dpToPx(360)) {
                        realHeight = AppUtil.dpToPx(360);
                    }

                    ViewGroup.LayoutParams layoutParams = outerFragment().webViewContainer.getLayoutParams();
                    layoutParams.height = (int) realHeight;
                    outerFragment().webViewContainer.setLayoutParams(layoutParams);
                }

                // Asks the fragment's root view to lay out again so the dialog takes the new
                // container height.
                if (outerFragment().getView() != null) {
                    outerFragment().getView().requestLayout();
                }
            });
        }

        @JavascriptInterface
        public void toString(int height) {
            setWebViewHeight(height);
        }

        private CenterWebViewDialogFragment outerFragment() {
            return CenterWebViewDialogFragment.this;
        }
    }
}
