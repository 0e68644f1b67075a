/*
 * Static factory that creates a TokenInterceptor, whose constructor is package-private, from
 * outside the package.
 */
package app.norsavel.network;

import com.belrorix.corekit.AccessTokenSession;

/**
 * Factory for building token interceptors.
 */
public abstract class TokenInterceptorFactory implements dagger.internal.Provider {

    public static TokenInterceptor create(
            final AccessTokenSession session,
            final loginstate.LoginStateController logoutHandler,
            final String baseUrl,
            final com.google.gson.Gson gson) {
        // Each call returns a new interceptor; nothing is cached.
        return new TokenInterceptor(session, logoutHandler, baseUrl, gson);
    }
}
