package login;

import android.app.Activity;
import android.content.Intent;

import app.sdk.LoginCallback;

/**
 * Google sign-in for one activity: signIn starts it and the activity hands its result back
 * through onActivityResult (request code 100); the account id and token, or a failure message, go
 * to the login callback. This build carries no Google sign-in SDK, so every attempt fails with a
 * message saying so.
 */
public class GoogleLoginManager {
    public static final int REQUEST_CODE_SIGN_IN = 100;
    static final String UNAVAILABLE = "Google sign-in is not available";

    private Activity activity;
    private LoginCallback loginCallback;

    public GoogleLoginManager(Activity activity) {
        this.activity = activity;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void signIn() {
        if (loginCallback != null) {
            loginCallback.onFailure(UNAVAILABLE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return;
        }
        if (loginCallback != null) {
            loginCallback.onFailure(UNAVAILABLE);
        }
    }

    /**
     * Nobody can be signed in with Google here, so there is nothing to sign out of.
     */
    public void signOut() {
    }

    public void release() {
        activity = null;
        loginCallback = null;
    }
}
