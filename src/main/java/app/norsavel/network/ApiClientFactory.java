/*
 * Public static entry point that builds an ApiClient, whose constructor is package-private.
 */
package app.norsavel.network;

/**
 * Factory for building api client with custom interceptors and converters.
 */
public abstract class ApiClientFactory implements dagger.internal.Provider {

    public static ApiClient create(
            final okhttp3.Cache client,
            final com.google.gson.Gson gson,
            final TokenInterceptor tokenInterceptor,
            final Object basicInterceptor) {

        // The cast throws ClassCastException unless the argument is null or a BasicInterceptor,
        // which includes TokenInterceptor.
        return new ApiClient(
                client,
                gson,
                tokenInterceptor,
                (BasicInterceptor) basicInterceptor);
    }
}
