package com.belrorix.corekit.networking;

/**
 * Why an access token refresh failed.
 */
public enum RefreshAccessTokenResultError {
    NETWORK_ERROR,
    REVOKED_SESSION,
    NO_REFRESH_TOKEN,
    BUSY,
    UNKNOWN
}
