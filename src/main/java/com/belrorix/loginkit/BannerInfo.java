package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.AccessTokenException;

/**
 * Receives the result of LoginService.init: the user id (or refreshed token) on success, or an
 * AccessTokenException.
 */
public interface BannerInfo {
    void onSuccess(String value);

    void onError(AccessTokenException exception);
}
