package com.belrorix.corekit.controller;

/**
 * Why an OAuth flow (or the custom token fetch that follows it) failed.
 */
public enum OAuthFailureReason {
    INVALID_OAUTH_RESPONSE,
    FIREBASE_CUSTOM_TOKEN_FETCH_FAILURE,
    NETWORK_ERROR,
    UNKNOWN;

    /**
     * The server's error description of the last failure with this reason; null when none was
     * given.
     */
    public String errorDescription;
}
