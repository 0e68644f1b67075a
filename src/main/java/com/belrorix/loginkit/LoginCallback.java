/*
 * Callback for a login's start, its access token, or its failure.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.LoginException;

public interface LoginCallback {
    void onStart();

    void onSuccess(String accessToken);

    void onError(LoginException exception);
}
