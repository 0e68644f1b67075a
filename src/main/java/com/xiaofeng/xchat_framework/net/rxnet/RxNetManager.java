package com.xiaofeng.xchat_framework.net.rxnet;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.config.AppEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services against the API host ({@link AppEnvironment#getApiUrl()}),
 * with Gson replies and RxJava 2 return types. After the host changes, {@link #clear()} (or
 * {@link #reinit()}) makes the services created from then on use the new one.
 */
public class RxNetManager {

    private static final RxNetManager INSTANCE = new RxNetManager();

    private Retrofit retrofit;
    private String baseUrl;

    public static RxNetManager getInstance() {
        return INSTANCE;
    }

    /** A service of this Retrofit interface, bound to the current API host. */
    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /** Forgets the Retrofit instance, so the next service is built for the current host. */
    public synchronized void clear() {
        retrofit = null;
        baseUrl = null;
    }

    /** Rebuilds the Retrofit instance for the current host now. */
    public synchronized void reinit() {
        clear();
        getRetrofit();
    }

    public synchronized String getBaseUrl() {
        getRetrofit();
        return baseUrl;
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            baseUrl = baseUrlOf(AppEnvironment.getApiUrl());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(RxNetConfig.getInstance().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** Retrofit needs an absolute base URL that ends with "/". */
    static String baseUrlOf(String apiUrl) {
        String url = TextUtils.isEmpty(apiUrl) ? "http://localhost/" : apiUrl.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
