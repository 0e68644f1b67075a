package com.xiaofeng.xchat_framework.net.rxnet;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Settings of the app's HTTP stack and the one OkHttp client that {@link RxNetClient} and
 * {@link RxNetManager} share: timeouts and, once {@link #init(Context, String)} has run, a disk
 * cache under the app's cache directory.
 */
public class RxNetConfig {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    private static final int TIMEOUT_SECONDS = 15;

    private static final RxNetConfig INSTANCE = new RxNetConfig();

    private Context context;
    private String cacheDir;
    private boolean debug;
    private OkHttpClient client;

    public static RxNetConfig getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and the cache folder (relative to the app's cache dir). */
    public synchronized void init(Context context, String cacheDir) {
        this.context = context == null ? null : context.getApplicationContext();
        this.cacheDir = cacheDir;
        this.client = null;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public synchronized void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The shared client, built on first use. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            if (context != null && !TextUtils.isEmpty(cacheDir)) {
                builder.cache(new Cache(new File(context.getCacheDir(), cacheDir), CACHE_SIZE));
            }
            client = builder.build();
        }
        return client;
    }
}
