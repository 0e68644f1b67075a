/*
 * Callback for a Firebase custom token fetch: the token, or a failure exception.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.FirebaseCustomTokenException;

public interface FirebaseTokenCallback {

    void onSuccess(String firebaseCustomToken);

    void onError(FirebaseCustomTokenException exception);
}
