package com.belrorix.corekit;

/**
 * The token side of the kit's session, as the token interceptor uses it.
 */
public interface x_2 {
    /**
     * Refreshes the access token first when it has expired.
     */
    void A();

    /**
     * The current access token; null when nobody is signed in.
     */
    String i();

    /**
     * The ordinal of the session's kind.
     */
    int y();

    /**
     * Forgets the session's tokens.
     */
    void b();
}
