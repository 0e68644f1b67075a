package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ayome.sg.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import app.sdk.LoginCallback;

/**
 * Google sign-in for one activity: signIn starts it and the activity hands its result back
 * through onActivityResult (request code 100); the account id and id token, or a failure message,
 * go to the login callback. Without an activity (a sign-out after the screens closed) the client
 * is made on the application.
 */
public class GoogleLoginManager {
    public static final int REQUEST_CODE_SIGN_IN = 100;

    private Activity activity;
    private LoginCallback loginCallback;
    private GoogleSignInClient signInClient;

    public GoogleLoginManager(Activity activity) {
        this.activity = activity;
        Context context = activity != null ? activity : BaseApp.getInstance();
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(context, options);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void signIn() {
        if (activity != null) {
            activity.startActivityForResult(signInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SIGN_IN || loginCallback == null) {
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            loginCallback.onSuccess(account.getId(), account.getIdToken());
        } catch (ApiException e) {
            loginCallback.onFailure("Google sign-in failed: " + e.getStatusCode());
        }
    }

    public void signOut() {
        signInClient.signOut();
    }

    public void release() {
        activity = null;
        loginCallback = null;
    }
}
