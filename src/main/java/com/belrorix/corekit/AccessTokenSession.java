package com.belrorix.corekit;

/**
 * The token side of the kit's session, as the token interceptor uses it.
 */
public interface AccessTokenSession {
    /**
     * Refreshes the access token first when it has expired.
     */
    void refreshTokenIfExpired();

    /**
     * The current access token; null when nobody is signed in.
     */
    String getAccessToken();

    /**
     * The ordinal of the session's kind.
     */
    int getSessionTypeOrdinal();

    /**
     * Forgets the session's tokens.
     */
    void clearTokens();
}
