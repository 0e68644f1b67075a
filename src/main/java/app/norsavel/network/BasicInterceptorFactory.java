/*
 * Static helper that wraps one string in a new BasicInterceptor on every call.
 */
package app.norsavel.network;

/**
 * Factory for building basic interceptors.
 */
public abstract class BasicInterceptorFactory implements dagger.internal.Provider {

    public static BasicInterceptor create(final String value) {
        return new BasicInterceptor(value);
    }
}
