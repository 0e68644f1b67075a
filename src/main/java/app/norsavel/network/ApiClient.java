package app.norsavel.network;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds retrofit services with the configured interceptors and converters.
 */
public class ApiClient {

    private final Cache client;
    private final com.google.gson.Gson gson;
    private final TokenInterceptor tokenInterceptor;
    private final BasicInterceptor basicInterceptor;

    /**
     * Package-private, so instances come from ApiClientFactory.create.
     */
    ApiClient(final Cache client,
              final com.google.gson.Gson gson,
              final TokenInterceptor tokenInterceptor,
              final BasicInterceptor basicInterceptor) {
        this.client = client;
        this.gson = gson;
        this.tokenInterceptor = tokenInterceptor;
        this.basicInterceptor = basicInterceptor;
    }

    /**
     * Nothing is cached. Each call builds a new client builder and Retrofit instance, so services
     * never share builder state.
     */
    private Object createService(
            final BasicInterceptor interceptor,
            final String baseUrl,
            final Class service,
            final Converter.Factory converterFactory) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(client)
                .addInterceptor(interceptor);

        // The certificate pinner is added only for these two hosts. The match is a case-sensitive
        // prefix test, so any URL beginning with either string qualifies, including longer host
        // names. A null baseUrl throws here.
        if (baseUrl.startsWith("https://api.norsavel.com")
                || baseUrl.startsWith("https://us-central1-gcp.api.snapchat.com")) {
            builder.certificatePinner(FirstGiftManager.getInterceptor());
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(converterFactory)
                .build()
                .create(service);
    }

    /**
     * Creates retrofit service with token interceptor and gson converter.
     *
     * @param baseUrl host for new service client
     * @param service service to be instantiated
     * @param <T>     instance of class
     * @return service instance
     */
    @SuppressWarnings("unchecked")
    public <T> T createTokenService(final String baseUrl, final Class<T> service) {
        return (T) createService(
                tokenInterceptor,
                baseUrl,
                service,
                GsonConverterFactory.create(gson));
    }

    /**
     * Creates retrofit service with token interceptor, gson converter and the GCP host.
     *
     * @param service service to be instantiated
     * @param <T>     instance of class
     * @return service instance
     */
    public <T> T createGcpService(final Class<T> service) {
        // This host passes the prefix check in createService, so services built here also get
        // FirstGiftManager's interceptor.
        return createTokenService("https://us-central1-gcp.api.snapchat.com", service);
    }

    /**
     * Creates retrofit service with token interceptor and plain converter.
     *
     * @param baseUrl host for new service client
     * @param service service to be instantiated
     * @param <T>     instance of class
     * @return service instance
     */
    @SuppressWarnings("unchecked")
    public <T> T createPlainService(final String baseUrl,
                                    final Class<T> service) {
        return (T) createService(
                tokenInterceptor,
                baseUrl,
                service,
                ScalarsConverterFactory.create());
    }


    /**
     * Creates retrofit service with basic interceptor and gson converter.
     *
     * @param baseUrl host for new service client
     * @param service service to be instantiated
     * @param <T>     instance of class
     * @return service instance
     */
    @SuppressWarnings("unchecked")
    public <T> T createBasicService(final String baseUrl,
                                    final Class<T> service) {
        return (T) createService(
                basicInterceptor,
                baseUrl,
                service,
                GsonConverterFactory.create(gson));
    }

    /**
     * Creates retrofit service with basic interceptor and plain converter.
     *
     * @param baseUrl host for new service client
     * @param service service to be instantiated
     * @param <T>     instance of class
     * @return service instance
     */
    @SuppressWarnings("unchecked")
    public <T> T createBasicPlainService(final String baseUrl,
                                         final Class<T> service) {
        return (T) createService(
                basicInterceptor,
                baseUrl,
                service,
                ScalarsConverterFactory.create());
    }

    /**
     * Creates retrofit service with no interceptor and a gson converter built from a newly
     * configured gson instance.
     *
     * @param baseUrl host for new service client
     * @param service service to be instantiated
     * @param <T>     instance of class
     * @return service instance
     */
    public <T> T createGsonService(final String baseUrl,
                                   final Class<T> service) {
        // Unlike the other factories, this one uses a newly built gson rather than the shared
        // instance, and it adds no interceptors.
        final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

        return createServiceWithConverter(
                baseUrl,
                service,
                GsonConverterFactory.create(builder
                        .setLenient()
                        .create()));
    }

    /**
     * Creates retrofit service with passed converter and no interceptor.
     *
     * @param baseUrl           host for new service client
     * @param service           service to be instantiated
     * @param converterFactory  factory of converters
     * @param <T>               instance of class
     * @return service instance
     */
    public <T> T createServiceWithConverter(final String baseUrl,
                                            final Class<T> service,
                                            final  Converter.Factory converterFactory) {
        // A bare builder with no shared client, no interceptor and no host check. Even the two API
        // hosts get no extra interceptor through this path.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(converterFactory)
                .build()
                .create(service);
    }
}
