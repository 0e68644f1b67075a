/*
 * Fans a login result out to the login kit's single listener and to every currently registered
 * state callback. A token is passed through unchanged, but any access token failure is reported as
 * a LoginException with UNKNOWN_ERROR, and the original status is not carried over.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.BannerInfo;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.exceptions.AccessTokenException;
import com.belrorix.loginkit.exceptions.LoginException;

final class LoginCallbackDispatcher implements BannerInfo {
    final LoginKitImpl loginKitImpl;

    LoginCallbackDispatcher(LoginKitImpl loginKitImpl) {
        this.loginKitImpl = loginKitImpl;
    }

    @Override
    public final void onSuccess(String authToken) {
        // Skips the single listener when the field is unset or its get returns null.
        if (loginKitImpl.listener != null && loginKitImpl.listener.get() != null) {
            loginKitImpl.listener.get().onSuccess(authToken);
        }

        // Registered callbacks come from currentListeners and are notified after the single
        // listener.
        for (LoginStateCallback callback : loginKitImpl.currentListeners()) {
            callback.onSuccess(authToken);
        }
    }

    @Override
    public final void onError(AccessTokenException exception) {
        // One exception instance is created and shared by every recipient.
        LoginException loginException = new LoginException(LoginException.Status.UNKNOWN_ERROR);
        if (loginKitImpl.listener != null && loginKitImpl.listener.get() != null) {
            loginKitImpl.listener.get().onError(loginException);
        }

        for (LoginStateCallback callback : loginKitImpl.currentListeners()) {
            callback.onError(loginException);
        }
    }
}
