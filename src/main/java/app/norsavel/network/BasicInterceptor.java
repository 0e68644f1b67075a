package app.norsavel.network;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import useragent.UserAgentInfo;

/**
 * Adds the kit's common headers to every request sent to its base URL.
 */
public class BasicInterceptor implements Interceptor {

    private final String baseUrl;

    BasicInterceptor(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * A new builder holding the common headers.
     */
    protected Headers.Builder headersBuilder() {
        return new Headers.Builder()
                .add("User-Agent", UserAgentInfo.userAgent);
    }

    /**
     * The request with its headers replaced by the common ones.
     */
    protected Request.Builder prepareRequest(final Interceptor.Chain chain) {
        return chain.request()
                .newBuilder()
                .headers(headersBuilder().build());
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        return chain.proceed(prepareRequest(chain).build());
    }
}
