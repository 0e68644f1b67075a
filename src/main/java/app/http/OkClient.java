package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient of the chat module's HTTP helper, with one timeout (in seconds) for
 * connecting, reading and writing.
 */
public class OkClient {
    private final OkHttpClient client;

    private OkClient(OkHttpClient client) {
        this.client = client;
    }

    public static OkClient create(long timeoutSeconds) {
        return new OkClient(new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build());
    }

    public OkHttpClient getClient() {
        return client;
    }
}
