/*
 * Gives a payment web page a JavaScript bridge into the app. JsCallSDK reads a JSON result from
 * the page. On success it reloads the current user's wallet, shows a toast and closes the host
 * activity after 300 ms through this handler. On failure it only shows a toast. launchApp turns a
 * type code and a data object into opening a chat app, a URL or an explicit app intent, and
 * openChargePage opens the top-up screen.
 */
package com.talvevex.kc.ui.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.NoticeManager;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsBridge extends SafeHandler {

    private WebView webView;
    private AbsBaseActivity activity;

    public PayJsBridge(WebView webView, AbsBaseActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }


    @JavascriptInterface
    public void JsCallSDK(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optBoolean gives false when "status" is missing or not a boolean, so {"status":true}
            // counts as success while {} shows the failure toast.
            boolean status = jsonObject.optBoolean("status");
            if (!status){
                AppUtil.showToastRes(R.string.common_top_up_fail);
                return;
            }

            // With a null activity a successful result does nothing at all: no wallet reload, no
            // toast and no close.
            if (activity != null) {
                // Reloads the wallet for the uid held by the auth core, so balances shown
                // elsewhere include the top-up.
                CoreImplManager.getCore(IPayCore.class).getWalletInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                AppUtil.showToastRes(R.string.common_top_up_success);
                // The 300 ms delay lets the success toast show before the page goes, and finish
                // runs through this handler rather than on the bridge call itself.
                postDelayed(() -> activity.finish(), 300);
            }
        } catch (JSONException e) {
            // Malformed data is only logged: no toast is shown and the page stays open.
            FileLogger.error(PayWebViewActivity.TAG, "JsCallSDK json parsing error: " + data);
            e.printStackTrace();
        }
    }

    public void reset() {

    }

    @JavascriptInterface
    public void launchApp(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing type defaults to 0, which takes the generic URL or package branch below. A
            // missing "data" becomes an empty object, so the optString reads give "" instead of
            // failing.
            int type = jsonObject.optInt("type", 0);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            String fbId = data.optString("fbid");
            String url = data.optString("url");
            String pkgName = data.optString("package");
            // 如果是Line客服界面，直接进入Line
            if (type == 1) {
                // Type 1 ignores the data object and launches a fixed package.
                NoticeManager.launchApp(activity, "jp.naver.line.android");
                return;
            }

            // 如果是Facebook客服界面
            if (type == 2) {
                // Type 2 checks that its app is installed, then formats the page URL with fbid; an
                // empty fbid is still formatted in.
                if (!NoticeManager.isAppInstalled("com.facebook.katana")) { //如果没安装app
                    AppUtil.showToastText(AppUtil.getStringRes(activity, R.string.uninstalled_app_tip));
                    return;
                }
                NoticeManager.openUrlIfInstalled(activity, "com.facebook.katana", AppUtil.getAppStringFormatted(R.string.facebook_home_page, fbId));
                return;
            }


            // 如果是WhatsApp客服界面
            if (type == 3) {
                if (!NoticeManager.isAppInstalled("com.whatsapp")) { //如果没安装app
                    AppUtil.showToastText(AppUtil.getStringRes(activity, R.string.whatsapp_not_install_tip));
                    return;
                }

                // For type 3 with an empty url nothing happens after the install check, because
                // the package fallback sits only in the else branch.
                if (!TextUtils.isEmpty(url)) {
                    NoticeManager.openUrl(activity, url);
                    return;
                }
            }else{
                // 如果是h5url有数据优先打开h5url
                if ((TextUtils.isEmpty(url) || !NoticeManager.openUrl(activity, url))) {
                    // 如果pkgName有值
                    if (!TextUtils.isEmpty(pkgName)) {
                        // Reached when url is empty or openUrl returned false, and a package is
                        // named. Missing intent fields default to "" and 0, and extra may be null.
                        String action = data.optString("action", "");
                        JSONObject extra = data.optJSONObject("extra");
                        String intentType = data.optString("intent_type", "");
                        int flag = data.optInt("flag", 0);
                        String intentData = data.optString("intent_data", "");
                        NoticeManager.launchAppWithIntent(activity, action, intentData, pkgName, flag, intentType, extra);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are swallowed with no message to the user.
            e.printStackTrace();
        }

    }


    /**
     * 打开充值页面
     */
    @JavascriptInterface
    public void openChargePage() {
        // A null activity is ignored.
        if (activity != null)
            PageNavigator.openPayMain(activity);
    }

}
