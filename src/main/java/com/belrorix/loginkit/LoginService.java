/*
 * Public login API: callers start or end a session, build login buttons inside a container, and
 * fetch a Firebase custom token or user data asynchronously, with each result delivered to the
 * callback passed in.
 */
package com.belrorix.loginkit;

import android.view.View;
import android.view.ViewGroup;

public interface LoginService {
    void fetchFirebaseCustomToken(FirebaseTokenCallback callback);

    void fetchUserData(UserDataQuery userDataQuery, UserDataCallback onComplete);

    boolean isLoggedIn();

    String getVersion();

    /**
     * BannerInfo is the type that AccessTokenRefreshCallback and LoginCallbackDispatcher deliver
     * tokens and token errors to.
     */
    void init(BannerInfo callback);

    void login(LoginCallback callback);

    void loginWithOptions(LoginCallback callback, LoginOptions loginOptions);

    View createDefaultLoginButton(ViewGroup container);

    View createLoginButton(ViewGroup container, LoginOptions loginOptions);

    void logout();

    void addLoginCallback(LoginStateCallback callback);

    void removeLoginCallback(LoginStateCallback callback);
}
