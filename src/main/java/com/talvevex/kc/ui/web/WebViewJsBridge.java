/*
 * Lets web pages call into the app and receive data back. Page calls read session and device
 * values, open app screens, close the dialog or activity, and proxy HTTP requests. httpRequest
 * adds default params plus uid and ticket and sends them through RxNetClient. sendHttpResponse
 * hands the outcome back by calling the page's onHttpResponse with a JSON-encoded
 * CoreJsResponseInfo. An optional CloseCallback, held weakly, is preferred by closeDialog and
 * onBack, and onBack falls back to finishing the activity.
 */
package com.talvevex.kc.ui.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayome.sg.R;
import com.blankj.utilcode.util.GsonUtils;
import com.talvevex.kc.XChatApplication;
import com.talvevex.kc.utils.ImageSaver;
import com.talvevex.kc.utils.NoticeManager;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreJsResponseInfo;
import com.xiaofeng.xchat_core.bean.CoreReportBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.config.BasicConfig;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import app.bean.NobleResponse;
import app.proxy.PageTurnerProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import json.JsonUtil;
import device.DeviceIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class WebViewJsBridge {

    private static final String TAG = "k";

    private WebView webView;
    private AppCompatActivity activity;

    /**
     * Returned to the page as text by getPosition; the int default 0 comes out as "0".
     */
    private int position;

    /**
     * Serialized by getReportUid, which uses an empty bean when this is null.
     */
    private CoreReportBean reportBean;
    /**
     * A weak reference, so the bridge does not keep the listener alive. It is null with the
     * two-argument constructor, and once the listener is collected closeDialog does nothing while
     * onBack finishes the activity.
     */
    private WeakReference<CloseCallback> closeListenerRef;

    public WebViewJsBridge(WebView webView, AppCompatActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public WebViewJsBridge(WebView webView, AppCompatActivity activity, CloseCallback closeListener) {
        this.webView = webView;
        this.activity = activity;
        this.closeListenerRef = new WeakReference<>(closeListener);
    }


    /**
     * Turns parsed JSON map values into strings with toString, so {"page":2} becomes {"page":"2"}.
     * A null source gives an empty map, so the result is never null.
     */
    private Map<String, String> toStringMap(Map<String, Object> source) {
        Map<String, String> map = new HashMap<>();
        if (source != null) {
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                map.put(key, value.toString());
            }
        }
        return map;
    }

    @JavascriptInterface
    public void buyVip(String data) {
        try {
            // Builds a NobleResponse from the parsed JSON and posts it on the default EventBus for
            // subscribers. Any parse or constructor error is caught and printed, and nothing is
            // posted.
            final NobleResponse response = new NobleResponse(new JSONObject(data));
            EventBus.getDefault().post(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reset() {

    }

    /**
     * 关闭弹框
     */
    @JavascriptInterface
    public void closeDialog() {
        // A no-op when no listener was given or the listener has been collected.
        CloseCallback closeListener = null;
        if (closeListenerRef != null) {
            closeListener = closeListenerRef.get();
        }

        if (closeListener != null)
            closeListener.onClose();
    }

    /**
     * 关闭Activity
     */
    @JavascriptInterface
    public void closeWin(boolean isRefresh) {
        // Finishes the host activity directly, without asking the close callback as onBack does.
        activity.finish();
    }


    /**
     * Packs the result into CoreJsResponseInfo and passes its JSON as an object literal to the
     * page's global onHttpResponse; the evaluation result is ignored. evaluateJavascript must run
     * on the WebView's thread, which is why the parse-failure path in httpRequest posts through
     * webView.post.
     */
    public void sendHttpResponse(String urlController, boolean errorBoolean, String data, String info) {
        CoreJsResponseInfo responseInfo = new CoreJsResponseInfo();
        responseInfo.setUrlController(urlController);
        responseInfo.setRequestError(errorBoolean);
        responseInfo.setBodyString(data);
        responseInfo.setErrorMsg(info);

        webView.evaluateJavascript("onHttpResponse(" + JsonUtil.toJson(responseInfo) + ")", s -> {
        });
    }

    public void sendImageChooserResult(String base64) {
        // Passes the Base64 text as a single-quoted string literal to the page's
        // onImageChooserResult.
        webView.evaluateJavascript("onImageChooserResult('" + base64 + "')", s -> {
        });

    }

    /**
     * 获取App当前版本名
     */
    @JavascriptInterface
    public String getAppVersion() {
        FileLogger.infoTagged(TAG, "openPictureShareDialog()");
        String version = "";
        // If reading the version name fails, the exception is printed and "" is returned.
        try {
            version = String.valueOf(BasicConfig.getLocalVersionName(XChatApplication.appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取发送名片的id
     */
    @JavascriptInterface
    public long getCardId() {
        return PreferenceUtils.getLong("best_friend_card_id");
    }


    /**
     * 获得客户端设备串号
     */
    @JavascriptInterface
    public String getDeviceId() {
        return DeviceIdHelper.getDeviceId(XChatApplication.appContext);
    }


    /**
     * 获取发送动态的id
     */
    @JavascriptInterface
    public int getMomentId() {
        return PreferenceUtils.getInt("moment_id");
    }


    @JavascriptInterface
    public String getPosition() {
        // String concatenation gives the decimal text of the int, for example 3 becomes "3".
        return "" + position;
    }


    /**
     * 获取要举报的uid
     */
    @JavascriptInterface
    public String getReportUid() {
        // Reads the field once, so the null check and the serialization see the same reference. A
        // null bean yields the JSON of a default bean, not "null".
        CoreReportBean reportBean = this.reportBean;
        if (reportBean == null) {
            reportBean = new CoreReportBean();
        }
        return GsonUtils.toJson(reportBean);
    }

    /**
     * 获得ticket
     */
    @JavascriptInterface
    public String getTicket() {
        // The same ticket that httpRequest puts into its request params.
        return CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
    }

    /**
     * 获得uid
     */
    @JavascriptInterface
    public String getUid() {
        return String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
    }

    /**
     * 从js接口http请求
     *
     * @param reqType 1：post请求；其他：get请求
     */
    @JavascriptInterface
    public void httpRequest(int reqType, final String urlController, String bodyString, String paramString) {
        Map<String, String> headParams;
        Map<String, String> body;
        Map<String, String> params;
        try {
            // If either string fails to parse, the page gets an error with an empty body and the
            // exception message, posted to the WebView's thread, and no request is sent.
            body = toStringMap(JsonUtil.parseMap(bodyString));
            params = toStringMap(JsonUtil.parseMap(paramString));
        } catch (Exception e) {
            e.printStackTrace();
            webView.post(() -> sendHttpResponse(urlController, true, "", e.getMessage()));
            return;
        }

        // Builds the default params from the page's params. Putting uid and ticket afterwards
        // replaces any same-named entries already in the map with the current session's values.
        headParams = CoreParamUtil.getDefaultParam(params != null ? params : new HashMap<String, String>());
        headParams.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        headParams.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // urlController is appended to the base URL from UriProvider, so the page passes only the
        // path part.
        String url = UriProvider.getJavaWebUrl().concat(urlController);
        // Only reqType 1 posts. Any other value, including 0, sends a GET with the body map.
        if (reqType == 1) {
            RxNetClient.getInstance().post(url, body, headParams, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                @Override
                public void onError(Exception e) {
                    sendHttpResponse(urlController, true, "", e.getMessage());
                }

                @Override
                public void onResponse(SafeJsonObject jsonObject) {
                    // A null response is reported as an error with the localized data-exception
                    // text. Otherwise the JSON text becomes the body with requestError false, and
                    // echoing urlController lets the page match each response to its request.
                    if (jsonObject != null) {
                        sendHttpResponse(urlController, false, jsonObject.toString(), "");
                    } else {
                        sendHttpResponse(urlController, true, "", XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            });
        } else {
            RxNetClient.getInstance().get(url, body, headParams, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                @Override
                public void onError(Exception e) {
                    sendHttpResponse(urlController, true, "", e.getMessage());
                }

                @Override
                public void onResponse(SafeJsonObject jsonObject) {
                    if (jsonObject != null) {
                        sendHttpResponse(urlController, false, jsonObject.toString(), "");
                    } else {
                        sendHttpResponse(urlController, true, "", XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            });
        }
    }

    /**
     * 打开新页面
     */
    @JavascriptInterface
    public void jump(String link) {
        // Passes the link and the activity to PageTurnerProxy, which decides what to open.
        PageTurnerProxy.getInstance().turnPage(link, activity, 1000);
    }

    @JavascriptInterface
    public void launchApp(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The same routing as the payment bridge: type defaults to 0 and a missing "data"
            // becomes an empty object.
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
                NoticeManager.launchApp(activity, "jp.naver.line.android");
                return;
            }

            // 如果是Facebook客服界面
            if (type == 2) {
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

                // Type 3 with an empty url stops after the install check; the package fallback
                // applies only to the other types.
                if (!TextUtils.isEmpty(url)) {
                    NoticeManager.openUrl(activity, url);
                    return;
                }
            } else {
                // 如果是h5url有数据优先打开h5url
                if ((TextUtils.isEmpty(url) || !NoticeManager.openUrl(activity, url))) {
                    // 如果pkgName有值
                    if (!TextUtils.isEmpty(pkgName)) {
                        // Reached only when url is empty or failed to open and a package is named.
                        // Missing intent fields default to "" and 0.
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
            e.printStackTrace();
        }

    }


    /**
     * 请求退出
     */
    @JavascriptInterface
    public void logout() {
        // Logs out through the auth core with the activity, then finishes that activity if there
        // is one.
        CoreImplManager.getCore(ICoreAuthCore.class).logout(activity);
        if (activity != null)
            activity.finish();
    }


    /**
     * 返回事件
     */
    @JavascriptInterface
    public void onBack() {
        // Prefers the owner's close callback; only without it does back finish the activity.
        FileLogger.infoTagged(TAG, "onBack()");
        CloseCallback closeListener = null;
        if (closeListenerRef != null) {
            closeListener = closeListenerRef.get();
        }

        if (closeListener != null) {
            closeListener.onClose();
        } else {
            if (activity != null)
                activity.finish();
        }
    }

    /**
     * 打开充值页面
     */
    @JavascriptInterface
    public void openChargePage() {
        if (activity != null)
            PageNavigator.openPayMain(activity);
    }

    /**
     * 打开Ta人主页
     */
    @JavascriptInterface
    public void openPersonPage(String uid) {
        // An empty uid is ignored. "123" opens user 123, while a non-numeric value such as "abc"
        // throws NumberFormatException, which is caught, so nothing opens.
        FileLogger.infoTagged(TAG, "openPersonPage：" + uid);
        if (TextUtils.isEmpty(uid))
            return;
        try {
            long userId = Long.parseLong(uid);
            PageNavigator.openUserInfoWithSource(activity, userId, 3000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到房间
     */
    @JavascriptInterface
    public void openRoom(String roomId) {
        // Same parsing rule as openPersonPage: empty or non-numeric ids open nothing.
        FileLogger.infoTagged(TAG, "openRoom：" + roomId);
        if (TextUtils.isEmpty(roomId))
            return;
        try {
            long room_id = Long.parseLong(roomId);
            PageNavigator.joinAvRoom(activity, room_id, 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存邀请图片
     */
    @JavascriptInterface
    public void saveInviteImg(String base64) {
        // Hands the Base64 image text and the activity to ImageSaver for saving.
        ImageSaver.getInstance().saveBase64Image(activity, base64);
    }

    /**
     * 跳转到邀请好友页面
     */
    @JavascriptInterface
    public void skipToInviteFriends(String json) {
        // Opens the invite screen only when an activity is present.
        if (activity != null)
            PageNavigator.openMyInvite(activity);
    }


    /**
     * 实名认证审核
     */
    @JavascriptInterface
    public void startRealName() {
        // Opens a new web view activity at the URL given by WebUrl.
        WebViewActivity.startWebView(activity, WebUrl.getVerifiedRealName());
    }


    /**
     * Supplied by the bridge's owner; closeDialog and onBack call onClose.
     */
    public interface CloseCallback {
        void onClose();
    }
}
