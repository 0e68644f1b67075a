/*
 * Declares the store flavour's SDK calls so the rest of the app can compile against them without
 * depending on those SDKs; the behaviour of each call lives in the class that implements this
 * interface.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import callback.ResultCallback;

/**
 * What the store flavour provides: third-party sign-in, Play billing, in-app update, push
 * channels and analytics. The implementation is loaded by name through
 * {@link app.proxy.FlavorHandlerProxy}.
 */
public interface SdkService {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void initGoogleLogin(Activity context, LoginCallback loginCallback);

    /**
     * Takes no callback of its own; the LoginCallback given to initGoogleLogin is the only
     * listener this interface offers for its result.
     */
    void googleLogin(Context context);

    void hiAnalyticsInit(Context context, String oaid);

    void checkUpdate(AppCompatActivity activity, FragmentManager fm, View anchor, OnShowDialogCallback callback);

    void hwLogin(Activity context, LoginCallback callback);

    /**
     * Returns the pay list URL to use for the given currency type.
     */
    String getPayListUrl(int currencyType);

    void clearGoogleToken();

    void pushGoogleToken();

    void googleSignOut(Activity context);

    boolean hasNewerGoogle();

    void clearNotification(Context context);

    /**
     * Purchase state changes and the balance after a verified purchase reach the ValueCallback2
     * passed here.
     */
    void initGooglePay(Activity context, int orderType, boolean suspensionWindow, ValueCallback2 valueCallback);

    void buyInApp(String productId, int payOrderType);

    /**
     * The answer arrives later through the ResultCallback as a string.
     */
    void queryCurrency(ResultCallback<String> rc);

    void destroy();

    void connectQueryPurchases();

    void onGoogleUpdateDestroy();

    void onGoogleUpdateStop();

    void createFirebaseChannels();

    void setAGConnectCrashUserId(String userId);

    void initGoogleAnalytics(Context context);

    void googleLoginFinish();

    /**
     * Uses the login kit's own LoginCallback type, not app.sdk.LoginCallback.
     */
    void snapchatLogin(Context context, com.belrorix.loginkit.LoginCallback loginCallback);
}
