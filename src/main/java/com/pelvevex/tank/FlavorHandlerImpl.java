/*
 * Implements SdkService by forwarding each call to a helper held in a field: a Google sign-in
 * manager, a second login client, an analytics manager, an in-app purchase manager and an in-app
 * updater. Each helper is created by an init or first-use method and cleared by its release
 * method, and most calls that arrive while its field is null do nothing. initGooglePay must run
 * before buy, query or listener calls take effect, and checkUpdate must run before the update
 * resume, stop and newer-version calls. Push tokens are posted to the server together with the
 * current uid and ticket.
 */
package com.pelvevex.tank;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ayome.sg.R;
import com.pelvevex.erban_main.message.MyFirebaseMessagingService;
import com.pelvevex.erban_main.pay.PayManager;
import com.belrorix.loginkit.SnapLoginProvider;
import com.belrorix.loginkit.LoginService;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.sdk.LoginCallback;
import app.sdk.SdkService;
import app.sdk.ValueCallback2;
import app.sdk.OnShowDialogCallback;
import callback.ResultCallback;

import analytics.AnalyticsManager;
import payapi.PayUrls;
import login.GoogleLoginManager;
import login.GoogleLoginUtil;
import app.inappupdate.InAppUpdater;
import notification.FirebaseChannels;

import java.util.HashMap;
import java.util.Map;

public class FlavorHandlerImpl implements SdkService {

    private static final String TAG = "FlavorHandlerImpl";
    public static final int DEFAULT_TYPE = 0;
    private LoginService mSnapLogin;
    // The login kit keeps only a weak reference to the callback; this keeps the latest one alive until it answers.
    private com.belrorix.loginkit.LoginCallback mSnapLoginCallback;
    private InAppUpdater googleUpdateManager;
    private GoogleLoginManager mGoogleLoginManager;
    private AnalyticsManager mAnalyticsManager;
    private PayManager mGooglePayManager;

    @Override
    public void initGoogleLogin(Activity activity, LoginCallback callback) {
        // Each call replaces any earlier manager together with its callback.
        mGoogleLoginManager = new GoogleLoginManager(activity);
        mGoogleLoginManager.setLoginCallback(callback);
    }

    @Override
    public void googleLogin(Context context) {
        // Does nothing until initGoogleLogin has run, or after googleLoginFinish has cleared the
        // manager.
        if (mGoogleLoginManager != null) {
            mGoogleLoginManager.signIn();
        }
    }


    @Override
    public void snapchatLogin(Context context, com.belrorix.loginkit.LoginCallback callback) {
        // The login client is fetched once and reused, so the context passed on later calls is not
        // used for it.
        if (mSnapLogin == null) {
            mSnapLogin = SnapLoginProvider.get(context);
        }
        // Stored before login starts, so the strong reference already exists when the kit answers.
        mSnapLoginCallback = callback;
        mSnapLogin.login(callback);
    }

    @Override
    public void initGoogleAnalytics(Context context) {
        // The manager is kept across calls, but init runs again on every call.
        if (mAnalyticsManager == null) {
            mAnalyticsManager = new AnalyticsManager();
        }
        mAnalyticsManager.init(context);
    }


    @Override
    public void initGooglePay(Activity activity, int startConnection, boolean noObfuscatedAccountId, ValueCallback2 callback) {
        // destroy releases the existing manager and nulls the field, so the next check always
        // passes and every call starts a fresh manager that queries products straight away.
        if (mGooglePayManager != null) {
            destroy();
        }
        if (mGooglePayManager == null) {
            mGooglePayManager = new PayManager(activity);
            mGooglePayManager.queryProducts(startConnection, noObfuscatedAccountId, callback);
        }
    }

    public void setGooglePayListener(ValueCallback2 callback) {
        // Only reaches a manager created by initGooglePay; a listener set before that or after
        // destroy is dropped.
        if (mGooglePayManager != null) {
            mGooglePayManager.setPurchaseListener(callback);
        }
    }

    @Override
    public void buyInApp(String productId, int productType) {
        if (mGooglePayManager != null) {
            mGooglePayManager.payInApp(productId, productType);
        }
    }

    @Override
    public void queryCurrency(ResultCallback<String> callback) {
        if (mGooglePayManager != null) {
            mGooglePayManager.queryPurchaseHistory(callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is passed on, and only while a sign-in manager exists; every other
        // result is ignored here.
        if (requestCode == 100 && mGoogleLoginManager != null) {
            mGoogleLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void connectQueryPurchases() {
        if (mGooglePayManager != null) {
            mGooglePayManager.queryPurchases();
        }
    }

    /**
     * Short overload that calls paySubscription instead of paySubscriptionDetailed.
     */
    public void buySub(String sku, int prorationMode) {
        if (mGooglePayManager != null) {
            mGooglePayManager.paySubscription(sku, prorationMode);
        }
    }

    @Override
    public void destroy() {
        if (mGooglePayManager != null) {
            mGooglePayManager.release();
            mGooglePayManager = null;
        }
    }

    @Override
    public void checkUpdate(AppCompatActivity activity, FragmentManager fragmentManager, View view, OnShowDialogCallback callback) {
        // Each call builds a new updater, and the resume, stop, destroy and hasNewerGoogle calls
        // act on whichever was built last.
        googleUpdateManager = new InAppUpdater(activity, fragmentManager, view);
        googleUpdateManager.checkForUpdate(callback);
    }

    public void onGoogleUpdateResume() {
        if (googleUpdateManager != null)
            googleUpdateManager.startUpdateCheck();
    }

    @Override
    public void onGoogleUpdateStop() {
        if (googleUpdateManager != null)
            googleUpdateManager.hideSnackbar();
    }

    @Override
    public void onGoogleUpdateDestroy() {
        if (googleUpdateManager != null) {
            googleUpdateManager.unregisterListener();
            // After this, hasNewerGoogle returns false until checkUpdate runs again.
            googleUpdateManager = null;
        }
    }

    @Override
    public void hwLogin(Activity activity, LoginCallback callback) {

    }

    @Override
    public void googleSignOut(Activity activity) {
        // A null activity falls back to the app's current activity; an existing manager keeps the
        // activity it was built with.
        if (activity == null) {
            activity = BaseApp.getInstance().getCurrentActivity();
        }
        if (mGoogleLoginManager == null) {
            mGoogleLoginManager = new GoogleLoginManager(activity);
        }
        mGoogleLoginManager.signOut();
    }

    @Override
    public void googleLoginFinish() {
        if (mGoogleLoginManager != null) {
            // After this, googleLogin and onActivityResult do nothing until initGoogleLogin runs
            // again, while googleSignOut builds a new manager.
            mGoogleLoginManager.release();
            mGoogleLoginManager = null;
        }

    }

    public String getTest() {
        return GoogleLoginUtil.getTestInfo();
    }

    @Override
    public void createFirebaseChannels() {
        FirebaseChannels.create();
    }

    @Override
    public void clearNotification(Context context) {
        // Notification channel ids exist only from API 26, so older versions skip the whole scan.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] notifications = manager.getActiveNotifications();
                String firebaseId = AppUtil.getAppString(R.string.notification_firebase_id);
                // Skips the scan when nothing is shown or the configured channel id is empty.
                if (EmptyUtils.isNotEmpty(notifications) && !TextUtils.isEmpty(firebaseId)) {
                    for (int i = 0; i < notifications.length; i++) {
                        StatusBarNotification notification = notifications[i];
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (notification != null && notification.getNotification() != null) {
                                String id = notification.getNotification().getChannelId();
                                if (firebaseId.equals(id)) {
                                    // Cancels by the notification's tag with id 0, so a
                                    // notification on that channel posted under another id is not
                                    // matched by this call.
                                    manager.cancel(notification.getTag(), 0);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure from the system service is printed and swallowed, and notifications
                // not yet reached stay in place.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearGoogleToken() {
        // Sends the literal "-1" through the same request as a real token; being non-empty, it
        // passes the empty check.
        pushGoogleToken("-1");
    }

    @Override
    public void pushGoogleToken() {
        // The stored token is read at call time; if none was saved, the private overload returns
        // without sending a request.
        String token = PreferenceUtils.getString("firebase_token");
        pushGoogleToken(token);
    }

    private void pushGoogleToken(String token) {
        // Empty or null tokens return before any core lookup or network call.
        if (TextUtils.isEmpty(token)) return;
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // uid and ticket are read from the auth core when the call runs, so the request carries
        // whichever user is signed in at that moment.
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("pushToken", token);
        // The session ticket is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("ticket");
        FileLogger.infoTagged(MyFirebaseMessagingService.TAG, "params: " + loggedParams.toString());
        // The response is only logged and errors are only printed; nothing is retried or passed
        // back to the caller.
        RxNetClient.getInstance().request(PayUrls.getPushTokenUrl(), params, new RxNetClient.ResponseCallback< SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                if (e != null) e.printStackTrace();
            }

            @Override
            public void onResponse(SafeJsonObject json) {
                FileLogger.infoTagged(MyFirebaseMessagingService.TAG, "json: " + json.toString());
            }
        });
    }

    @Override
    public String getPayListUrl(int currency) {
        // Currencies 1 to 4 each pick their own URL; any other value, such as 0 or 5, returns an
        // empty string, which callers must be ready for.
        if (currency == 1) {
            return PayUrls.getPayListUrlType1();
        } else if (currency == 2) {
            return PayUrls.getPayListUrlType2();
        } else if (currency == 3) {
            return PayUrls.getPayListUrlType3();
        } else if (currency == 4) {
            return PayUrls.getPayListUrlType4();
        }
        return "";
    }

    @Override
    public void hiAnalyticsInit(Context context, String key) {
    }

    public void hiAnalyticsOnEvent(String type, Bundle bundle) {
    }


    public void sendTestEvent() {
        if (mAnalyticsManager == null) {
            mAnalyticsManager = new AnalyticsManager();
        }
        // Unlike initGoogleAnalytics, this creates the manager without calling init on it.
        mAnalyticsManager.sendTestEvent();
    }


    public void connectQueryPurchases(boolean skip) {

    }

    @Override
    public boolean hasNewerGoogle() {
        if (googleUpdateManager != null) {
            // Without an updater from checkUpdate, this returns false without checking for a newer
            // version.
            return googleUpdateManager.isNewerVersionAvailable();
        }
        return false;
    }

    public void test(int retryCount) {
        if (mGooglePayManager != null) {
            // Only a live manager gets this count; a later initGooglePay builds a new manager that
            // does not receive it from here.
            mGooglePayManager.setRetryCount(retryCount);
        }
    }

    @Override
    public void setAGConnectCrashUserId(String uid) {

    }

    public void buyInApp(String productId, int productType, String obfuscatedAccountId, int autoRenewing, int replacementMode) {
        if (mGooglePayManager != null) {
            // Passes the account id, auto-renew flag and replacement mode unchanged to
            // payInAppDetailed; like the short form, it needs initGooglePay first.
            mGooglePayManager.payInAppDetailed(productId, productType, obfuscatedAccountId, autoRenewing, replacementMode);
        }
    }

    public void buySub(String sku, int prorationMode, String obfuscatedAccountId, int autoRenewing, int replacementMode) {
        if (mGooglePayManager != null) {
            // Subscription counterpart of the detailed buyInApp, forwarding every argument to
            // paySubscriptionDetailed.
            mGooglePayManager.paySubscriptionDetailed(sku, prorationMode, obfuscatedAccountId, autoRenewing, replacementMode);
        }
    }

    public void readOaid(Context context) {

    }


}
