/*
 * Sends form or query requests through Retrofit and turns each reply into the type the callback
 * class names. Every public request method funnels into get or post, which fetch the service for
 * the current API host, strip nulls from the parameters, and hand the call to enqueue. enqueue
 * checks the HTTP status, reads the body as a string, parses it with parse, and posts the result
 * or error to the main thread. The singleton holds the cached Retrofit service and its base URL,
 * guarded by the synchronized getService. Debug logging is switched by init through RxNetConfig.
 */
package com.xiaofeng.xchat_framework.net.rxnet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import app.config.AppEnvironment;

/**
 * The app's HTTP client for its API: sends the parameters as a query (GET) or as a form (POST) to
 * a URL (absolute, as UriProvider builds them, or relative to
 * {@link AppEnvironment#getApiUrl()}), and hands the reply, on the main thread, to a
 * {@link ResponseCallback} in the type that callback declares:
 * {@link SafeJsonObject}, {@link JSONObject}, Gson's {@link JsonObject}, {@link String}, or any
 * class Gson reads, such as the {@code ServiceResult<T>} envelope ({"code", "message", "data"}).
 * Transport errors, HTTP errors and replies that don't parse go to
 * {@link ResponseCallback#onError(Exception)}. Each call returns the Retrofit call, which the
 * caller may cancel; a cancelled call reports nothing.
 */
public class RxNetClient {

    private static final String TAG = "RxNetClient";
    /**
     * The instance is volatile so that the double-checked locking in getInstance publishes a fully
     * built client to other threads.
     */
    private static volatile RxNetClient instance;

    /**
     * One Gson is shared by all replies that go through the generic branch of parse.
     */
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * service and serviceBaseUrl are read and written only inside the synchronized getService,
     * which keeps the pair consistent.
     */
    private HttpService service;
    private String serviceBaseUrl;
    private Context context;

    public static RxNetClient getInstance() {
        if (instance == null) {
            synchronized (RxNetClient.class) {
                if (instance == null) {
                    instance = new RxNetClient();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context; in debug builds requests and replies are logged. */
    public void init(Context context, boolean debug) {
        // Only the application context is kept, so an activity passed in is not held by the
        // singleton.
        this.context = context == null ? null : context.getApplicationContext();
        RxNetConfig.getInstance().setDebug(debug);
    }

    public Context getContext() {
        return context;
    }

    // ------------------------------------------------------------------ GET

    public <T> Call<ResponseBody> get(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return get(url, params, null, callback);
    }

    /** GET with the parameters as query and extra request headers. */
    public <T> Call<ResponseBody> get(String url, Map<String, ?> params, Map<String, ?> headers,
                                      ResponseCallback<T> callback) {
        // getService is called on each request, so a change of API host takes effect on the next
        // call. Null parameter or header maps become empty maps in clean.
        return enqueue(getService().get(url, clean(params), clean(headers)), url, callback);
    }

    /**
     * getRequest, doGet, doGetRequest and sendRequest all send a GET with no extra headers.
     */
    public <T> Call<ResponseBody> getRequest(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return get(url, params, null, callback);
    }

    public <T> Call<ResponseBody> doGet(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return get(url, params, null, callback);
    }

    public <T> Call<ResponseBody> doGetRequest(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return get(url, params, null, callback);
    }

    public <T> Call<ResponseBody> sendRequest(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return get(url, params, null, callback);
    }

    // ------------------------------------------------------------------ POST

    public <T> Call<ResponseBody> post(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    /** POST with the parameters as form fields and extra request headers. */
    public <T> Call<ResponseBody> post(String url, Map<String, ?> params, Map<String, ?> headers,
                                       ResponseCallback<T> callback) {
        return enqueue(getService().post(url, clean(params), clean(headers)), url, callback);
    }

    /**
     * Every method from here to requestServiceResult sends a form POST with no extra headers,
     * whatever its name.
     */
    public <T> Call<ResponseBody> postRequest(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> doPost(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> doPostRequest(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> sendAlternateRequest(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> request(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> requestJson(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> requestResult(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    public <T> Call<ResponseBody> requestServiceResult(String url, Map<String, ?> params, ResponseCallback<T> callback) {
        return post(url, params, null, callback);
    }

    // ------------------------------------------------------------------ internals

    interface HttpService {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query,
                               @HeaderMap Map<String, String> headers);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields,
                                @HeaderMap Map<String, String> headers);
    }

    /** The service for the current API host (rebuilt when the host setting changes). */
    private synchronized HttpService getService() {
        String baseUrl = RxNetManager.baseUrlOf(AppEnvironment.getApiUrl());
        // When the base URL differs from the one the cached service was built with, a new service
        // is built; otherwise the cached one is reused.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(RxNetConfig.getInstance().getOkHttpClient())
                    .build()
                    .create(HttpService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /** The map as strings, without null keys or values (Retrofit refuses them). */
    private static Map<String, String> clean(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps the caller's order of entries. Example: {"page": 2, "q": null}
        // becomes {"page": "2"}.
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                out.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return out;
    }

    private <T> Call<ResponseBody> enqueue(Call<ResponseBody> call, String url, ResponseCallback<T> callback) {
        // The debug flag is read once per request, so the reply is logged under the same setting
        // as the request.
        final boolean debug = RxNetConfig.getInstance().isDebug();
        if (debug) {
            Log.d(TAG, "-> " + call.request().method() + " " + call.request().url());
        }
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                // With no callback, or once cancelled, the response is closed to release the
                // connection and nothing is reported.
                if (callback == null || c.isCanceled()) {
                    closeQuietly(response);
                    return;
                }
                // A status outside 200–299 becomes an error. Example: a 404 reaches onError as an
                // IOException reading "HTTP 404 Not Found for" followed by the URL.
                if (!response.isSuccessful()) {
                    closeQuietly(response);
                    deliverError(c, callback, new IOException("HTTP " + response.code() + " " + response.message()
                            + " for " + url));
                    return;
                }
                String body;
                // try-with-resources closes the body after it is read. A missing body is parsed as
                // the empty string.
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    deliverError(c, callback, e);
                    return;
                }
                if (debug) {
                    // Logged replies are cut to their first 2000 characters.
                    Log.d(TAG, "<- " + url + " " + (body.length() > 2000 ? body.substring(0, 2000) + "…" : body));
                }
                final T result;
                try {
                    // Any exception from parsing, such as malformed JSON or a JSON array given
                    // where an object is expected, is wrapped with the URL and sent to onError.
                    result = parse(body, callback);
                } catch (Exception e) {
                    deliverError(c, callback, new Exception("bad reply from " + url + ": " + e.getMessage(), e));
                    return;
                }
                // Cancellation is checked again when the posted task runs, since the call may be
                // cancelled after parsing but before delivery.
                mainHandler.post(() -> {
                    if (c.isCanceled()) {
                        return;
                    }
                    try {
                        callback.onResponse(result);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "onResponse of " + url + " failed", e);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                if (callback == null || c.isCanceled()) {
                    return;
                }
                // A Throwable that is not an Exception, such as an Error, is wrapped so that
                // onError always receives an Exception.
                deliverError(c, callback, t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
        // Cancelling the returned call suppresses both onResponse and onError, including a
        // delivery already posted.
        return call;
    }

    private <T> void deliverError(Call<ResponseBody> call, ResponseCallback<T> callback, Exception e) {
        Log.w(TAG, "request failed: " + e);
        // The error is always logged, but it is delivered only if the call is still not cancelled
        // when the posted task runs.
        mainHandler.post(() -> {
            if (call.isCanceled()) {
                return;
            }
            try {
                callback.onError(e);
            } catch (RuntimeException ex) {
                Log.e(TAG, "onError failed", ex);
            }
        });
    }

    private static void closeQuietly(Response<ResponseBody> response) {
        // Both bodies are closed: a successful response carries body(), and an unsuccessful one
        // carries errorBody().
        ResponseBody body = response.body();
        if (body != null) {
            body.close();
        }
        ResponseBody error = response.errorBody();
        if (error != null) {
            error.close();
        }
    }

    /** The reply in the type the callback declares for T. */
    @SuppressWarnings("unchecked")
    <T> T parse(String body, ResponseCallback<T> callback) throws Exception {
        // Example: an anonymous new ResponseCallback<ServiceResult<User>>() {} yields the full
        // parameterized type, so Gson fills in data as a User.
        Type type = replyType(callback);
        // Object, which is also what an unresolvable T gives, is read as a SafeJsonObject.
        if (type == SafeJsonObject.class || type == Object.class) {
            return (T) new SafeJsonObject(body);
        }
        if (type == JSONObject.class) {
            return (T) new JSONObject(body);
        }
        if (type == JSONArray.class) {
            return (T) new JSONArray(body);
        }
        if (type == String.class || type == CharSequence.class) {
            return (T) body;
        }
        if (type == JsonObject.class) {
            // parseString throws on text that is not JSON, and getAsJsonObject throws on any other
            // JSON kind; enqueue reports both as errors.
            return (T) JsonParser.parseString(body).getAsJsonObject();
        }
        if (type == JsonElement.class) {
            return (T) JsonParser.parseString(body);
        }
        // Any other type goes to Gson with the full generic Type, so nested type arguments are
        // kept.
        return gson.fromJson(body, type);
    }

    /** What the callback's class binds ResponseCallback's T to; Object when it can't be told. */
    private static Type replyType(ResponseCallback<?> callback) {
        try {
            // T can only be recovered when the callback's class fixes it, as an anonymous subclass
            // with a concrete type argument does. A callback whose class still leaves T open gives
            // a TypeVariable.
            Type t = TypeToken.of(callback.getClass())
                    .resolveType(ResponseCallback.class.getTypeParameters()[0]).getType();
            if (t instanceof TypeVariable) {
                return Object.class;
            }
            if (t instanceof WildcardType) {
                // A wildcard is read as its first upper bound; with no bound, it falls back to
                // Object.
                Type[] upper = ((WildcardType) t).getUpperBounds();
                return upper.length > 0 ? upper[0] : Object.class;
            }
            return t;
        } catch (RuntimeException e) {
            return Object.class;
        }
    }

    /**
     * Receives the reply of one request, on the main thread. The type argument says how the
     * reply is read (see {@link RxNetClient}).
     */
    public abstract static class ResponseCallback<T> {

        public abstract void onResponse(T response);

        /**
         * By default an error is only logged, so a callback that does not override this method
         * reports nothing to its caller.
         */
        public void onError(Exception e) {
            Log.w(TAG, "unhandled request error", e);
        }
    }

    /** Same as {@link ResponseCallback}. */
    public abstract static class Callback<T> extends ResponseCallback<T> {
    }
}
