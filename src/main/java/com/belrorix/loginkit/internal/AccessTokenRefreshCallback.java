/*
 * Adapts a token refresh listener to a BannerInfo callback. A refreshed token is passed through,
 * and a refresh error code is translated into an AccessTokenException status.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.networking.RefreshAccessTokenResultError;
import com.belrorix.loginkit.BannerInfo;
import com.belrorix.loginkit.exceptions.AccessTokenException;

import app.norsavel.network.RefreshListener;

final class AccessTokenRefreshCallback implements RefreshListener {
    final BannerInfo callback;

    AccessTokenRefreshCallback(BannerInfo callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefreshed(String authToken) {
        // The token is forwarded unchanged, and no state is kept between refreshes.
        this.callback.onSuccess(authToken);
    }

    @Override
    public final void onRefreshFailed(RefreshAccessTokenResultError error) {
        AccessTokenException.Status status;
        // The four known refresh errors map one to one onto statuses of the same name. Any other
        // value becomes UNKNOWN_ERROR.
        switch (error) {
            case NETWORK_ERROR:
                status = AccessTokenException.Status.NETWORK_ERROR;
                break;
            case REVOKED_SESSION:
                status = AccessTokenException.Status.REVOKED_SESSION;
                break;
            case NO_REFRESH_TOKEN:
                status = AccessTokenException.Status.NO_REFRESH_TOKEN;
                break;
            case BUSY:
                status = AccessTokenException.Status.BUSY;
                break;
            default:
                status = AccessTokenException.Status.UNKNOWN_ERROR;
                break;
        }
        // Each failure produces one onError call, carrying a new exception built from the chosen
        // status.
        this.callback.onError(new AccessTokenException(status));
    }
}
