package app.norsavel.network;

import okhttp3.y_2;

/**
 * Builds retrofit services with the configured interceptors and converters.
 */
public class ApiClient {

    private final okhttp3.c_2 client;
    private final com.google.gson.d_2 gson;
    private final TokenInterceptor tokenInterceptor;
    private final BasicInterceptor basicInterceptor;

    /**
     * Package-private, so instances come from ApiClientFactory.create.
     */
    ApiClient(final okhttp3.c_2 client,
              final com.google.gson.d_2 gson,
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
            final retrofit2.c_2.a_2 converterFactory) {

        final y_2.a_2 builder = new y_2.a_2()
                .d(client)
                .a(interceptor);

        // The extra interceptor is added only for these two hosts. The match is a case-sensitive
        // prefix test, so any URL beginning with either string qualifies, including longer host
        // names. A null baseUrl throws here.
        if (baseUrl.startsWith("https://api.norsavel.com")
                || baseUrl.startsWith("https://us-central1-gcp.api.snapchat.com")) {
            builder.f(FirstGiftManager.getInterceptor());
        }

        return new retrofit2.k_2.b_2()
                .c(baseUrl)
                .g(builder.c())
                .b(converterFactory)
                .e()
                .d(service);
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
                ov.a_2.d(gson));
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
                pv.a_2.d());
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
                ov.a_2.d(gson));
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
                pv.a_2.d());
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
        final com.google.gson.e_2 builder = new com.google.gson.e_2();

        return createServiceWithConverter(
                baseUrl,
                service,
                ov.a_2.d(builder
                        .g()
                        .b()));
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
                                            final  retrofit2.c_2.a_2 converterFactory) {
        // A bare builder with no shared client, no interceptor and no host check. Even the two API
        // hosts get no extra interceptor through this path.
        final y_2.a_2 builder = new y_2.a_2();

        return new retrofit2.k_2.b_2()
                .c(baseUrl)
                .g(builder.c())
                .b(converterFactory)
                .e()
                .d(service);
    }
}
