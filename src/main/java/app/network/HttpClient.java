/*
 * Wraps one shared OkClient to send requests asynchronously and deliver JSON results on the main
 * thread. getInstance builds the singleton lazily, choosing test or production hosts and then
 * letting the configured API URL override host and scheme; destroy cancels tracked calls and
 * clears it. GET requests carry String params in the query string, while POST requests send every
 * param as a multipart form part. Each enqueued call is added to activeCalls and removed by
 * ResponseCallback when it finishes, both through posts to the main looper, where Listener2
 * results are delivered too.
 */
package app.network;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppEnvironment;
import app.http.OkClient;
import app.mode.AppModeUtils;
import app.util3.JsonLog;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>HttpClient wrapper helper class.<p/>
 */
public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();

    /**
     * 测试服地址
     */
    private static String testApiHost   = "tapi.service.example";
    private static String testChatHost  = "tchat.service.example";

    /**
     * 正式服地址
     */
    private static String prodApiHost   = "app.service.example";
    private static String prodChatHost  = "chat.service.example";

    /**
     * 对外使用的HOST，判定为测试模式时，指向测试服
     */
    public static String apiHost    = prodApiHost;
    public static String chatHost   = prodChatHost;
    /**
     * Scheme used by buildSecureUrl; replaced by the configured API URL's scheme when that URL has
     * a host.
     */
    private static String secureScheme = "https";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static HttpClient instance;
    private OkClient client;
    private Handler mainHandler;
    /**
     * Calls enqueued and not yet finished; additions and removals are posted to the main looper,
     * so those steps touch this unsynchronised set from one thread.
     */
    private Set<Call> activeCalls;

    /**
     * Host fields are reset on every construction, so a client rebuilt after destroy follows the
     * current test mode.
     */
    private HttpClient() {

        //判定测试服
        if(AppModeUtils.isTestMode()){
            apiHost = testApiHost;
            chatHost = testChatHost;
        }else{
            apiHost = prodApiHost;
            chatHost = prodChatHost;
        }
        // The app's API setting (AppEnvironment.setApiUrl) names the server, and its scheme, that
        // requests go to.
        Uri api = Uri.parse(AppEnvironment.getApiUrl());
        if (!TextUtils.isEmpty(api.getHost())) {
            apiHost = api.getEncodedAuthority();
            secureScheme = api.getScheme();
        }

        client = OkClient.create(10L);
        // Handler on the main looper, used for listener delivery and for every change to
        // activeCalls made by addCall and removeCall.
        mainHandler = new Handler(Looper.getMainLooper());
        activeCalls = new HashSet<Call>();
    }

    public static HttpClient getInstance() {

        if(instance == null) {
            synchronized (HttpClient.class) {
                if(instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * Shares the class lock with the creation block in getInstance, so a teardown and a build
     * cannot interleave.
     */
    public static synchronized void destroy() {

        if(instance != null) {
            instance.cancelAll();
            instance = null;
            Log.e("***", "destroy mInstance = null");
        }
    }

    static String getTag() {
        return TAG;
    }

    /**
     * ok is true only when a 2xx response body parsed as JSON; otherwise response is an object
     * with a single "error" string.
     */
    public interface Listener2<T> {
        void onResult(boolean ok, T response);
    }

    //封装的callback
    public void postAsync(String url, Params params, Listener2<JSONObject> listener) {

        // The url is enqueued as given, without apiHost or scheme, and no Call is returned to the
        // caller.
        enqueuePost(client, url, params, new DirectCallback(this, listener));
    }

    public Call getAsync(String url, Params params, Listener2<JSONObject> listener2) {

        return getAsyncWithClient(client, url, params, listener2);
    }

    public Call getAsyncWithClient(OkClient client, String url, Params params, Listener2<JSONObject> listener2) {

        // shouldSign true here selects buildSecureUrl, so the request uses secureScheme and
        // apiHost plus the path.
        return buildGet(client, apiHost, url, params, true, new QueryCallback(this, listener2));
    }

    public Call postFormAsync(String url, Params params, Listener2<JSONObject> listener) {
        return postFormAsyncWithClient(client, url, params, listener);
    }

    public Call postFormAsyncWithClient(OkClient client, String url, Params params, Listener2<JSONObject> listener) {
        // Same host and scheme as the GET path, but params go into a multipart body rather than
        // the URL.
        return postRequest(client, apiHost, url, params, true, new PostCallback(this, listener));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private Call enqueueGet(OkClient client, String url, Params params, Callback callback) {

        // Params are appended to the URL as they are; buildGet passes null, which encodes to ""
        // and leaves the URL unchanged.
        String encodedParams = encodeParams(params);
        if(encodedParams == null) {
            // Encoding failed: nothing is enqueued, null is returned and the listener is never
            // called.
            return null;
        }
        url += encodedParams;
        Request request = buildHeaders().url(url).build();
        Call call = client.getClient().newCall(request);
        call.enqueue(callback);
        addCall(call);

        return call;
    }

    private Call buildGet(OkClient client, String host,
                          String path, Params params, boolean shouldSign, Callback callback) {

        String requestUrl = buildQueryUrl(host, path, params, shouldSign);

        // The regex masks the session_id value up to the next "&" in the logged URL only.
        JsonLog.logInfo("bbb",  "requestUrl:" + (requestUrl == null ? null
                : requestUrl.replaceAll("session_id=[^&]*", "session_id=***")));
        if(requestUrl == null) {
            return null;
        }
        // The query is already in requestUrl, so params are passed as null to avoid encoding them
        // twice.
        return enqueueGet(client, requestUrl, null, callback);
    }

    private Call enqueuePost(OkClient client, String url, Params params, Callback callback) {
        JsonLog.logInfo("***", "post requestUrl: " + url);
        // params must be non-null here because buildRequestBody reads its map directly.
        RequestBody requestBody = buildRequestBody(params);
        Request request = buildHeaders().url(url).post(requestBody).build();
        Call call = client.getClient().newCall(request);
        call.enqueue(callback);
        addCall(call);

        return call;
    }

    private Call postRequest(OkClient client, String host,
                             String path, Params params, boolean shouldSign, Callback callback) {
        // Same scheme choice as buildQueryUrl, but params travel in the body instead of the URL.
        String requestUrl = shouldSign ? buildSecureUrl(host, path) : buildUrl(host, path);

        return enqueuePost(client, requestUrl, params, callback);
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    final JSONObject errorResponse(String message) {

        // Error responses share one shape, {"error": message}, which every callback passes to
        // notifyFailure.
        JSONObject errorResponse = new JSONObject();
        try {
            errorResponse.put("error", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "response ----->" + unescapeUnicode(errorResponse.toString()));
        return errorResponse;
    }

    final <T> void notifyFailure(final T response, final Listener2<T> listener2) {
        // Posting moves delivery onto the main thread whatever thread OkHttp calls back on; a null
        // listener makes the post a no-op.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener2 != null) {
                    listener2.onResult(false, response);
                }
            }
        });
    }

    final <T> void notifySuccess(final T response, final Listener2<T> listener2) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(listener2 != null) {
                    listener2.onResult(true, response);
                }
            }
        });
    }

    public static String unescapeUnicode(String str) {

        StringBuffer sb = new StringBuffer(str.length());

        // Used to keep track of where we are
        int i = 0;

        while (i < str.length()) {
            char ch = str.charAt(i++);

            if (ch == '\\') {
                ch = str.charAt(i++);

                if (ch == 'u') {
                    int codePoint = 0;

                    // We have a Unicode codepoint escape sequence. Process
                    // the four
                    // hex values to build a full Unicode value for this
                    // character
                    for (int j = 0; j < 4; j++) {
                        ch = str.charAt(i++);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                codePoint = (codePoint << 4) + (ch - '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                codePoint = (codePoint << 4) + 10 + (ch - 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                codePoint = (codePoint << 4) + 10 + (ch - 'A');
                                break;
                            default:
                                // A non-hex character leaves codePoint unshifted, so that position
                                // is dropped from the value instead of stopping the decode.
                                Log.e(TAG, "Malformed   \\uxxxx   encoding.");
                        }

                    }

                    // Four hex digits give at most 0xFFFF, so the cast to char loses nothing.
                    sb.append((char) codePoint);
                } else {
                    // t, r, n and f map to control characters; any other escaped character, such
                    // as a quote or backslash, is kept as itself without the backslash.
                    if (ch == 't') {
                        ch = '\t';
                    } else if (ch == 'r') {
                        ch = '\r';
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 'f') {
                        ch = '\f';
                    }

                    sb.append(ch);

                }

            } else {
                sb.append(ch);
            }

        }

        return sb.toString();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    public static String encodeParams(Params params) {

        // Returns "" for null or empty params and null if encoding throws; callers treat null as
        // failure.
        if(params == null ||  params.size() == 0) {
            return "";
        }

        HashMap<String, Params.ParamValue> map = params.getMap();
        if(map.size() == 0) {
            return "";
        }

        try {
            StringBuilder sb = new StringBuilder();
            // Only String values are sent, each as "&key=value" form-encoded as UTF-8 (a space
            // becomes "+"), in HashMap iteration order rather than insertion order.
            for(String key : map.keySet()) {
                Params.ParamValue entry = map.get(key);
                Object value = entry.getValue();
                if(value instanceof  String) {
                    sb.append("&");
                    sb.append(String.format("%s=%s", key, URLEncoder.encode((String) value, "utf-8")));
                }
            }
            return sb.toString();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Always plain http, used when shouldSign is false.
     */
    public static String buildUrl(String host, String path) {
        return "http://" + host + path;
    }

    public static String buildSecureUrl(String host, String path) {

        return secureScheme + "://" + host + path;
    }

    private String buildQueryUrl(String host, String path, Params params, boolean shouldSign) {
        String encodedParams = encodeParams(params);
        if(encodedParams == null) {
            return null;
        }
        return (shouldSign ? buildSecureUrl(host, path) : buildUrl(host, path)) + "?" + encodedParams;
    }

    /**
     * Each entry becomes a multipart form part; a parallel text copy is built just for the log,
     * with session_id masked and the trailing ", " removed, e.g. "{a=1, b=2}".
     */
    private RequestBody buildRequestBody(Params params) {

        HashMap<String, Params.ParamValue> data = params.getMap();
        StringBuilder bodyStr = new StringBuilder();
        bodyStr.append("{");

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        for(String key : data.keySet()) {
            Params.ParamValue entry = data.get(key);
            addPart(bodyBuilder, key, entry);
            bodyStr.append(key).append("=").append("session_id".equals(key) ? "***" : entry.toString()).append(", ");
        }
        bodyStr.append("}");
        JsonLog.logInfo("***", "post body: " + bodyStr.toString().replace(", }", "}"));

        return bodyBuilder.build();
    }

    /**
     * A File[] becomes one part per file under the same key, file name and content type.
     */
    private void addPart(MultipartBody.Builder builder, String key, Params.ParamValue entry) {

        Object value = entry.getValue();
        String fileName = entry.getName();
        String contentType = entry.getContentType();
        if(value instanceof File[]) {
            File[] files = (File[])value;
            for(File file : files) {
                MultipartBody.Part part = createPart(key, file, fileName, contentType);
                builder.addPart(part);
            }
        } else {
            MultipartBody.Part part = createPart(key, value, fileName, contentType);
            builder.addPart(part);
        }
    }

    /**
     * Strings become plain form fields and ignore fileName and contentType; File and byte[] become
     * file parts carrying both.
     */
    private MultipartBody.Part createPart(String key, Object value, String fileName, String contentType) {

        MultipartBody.Part part = null;
        // Params.put stores an empty content type, so only values added through getMap can carry a
        // real one.
        MediaType mediaType = MediaType.parse(contentType);
        if(value instanceof String) {
            part = MultipartBody.Part.createFormData(key, (String)value);
        } else if(value instanceof File) {
            File file = (File) value;
            RequestBody body = RequestBody.create(mediaType, file);
            part = MultipartBody.Part.createFormData(key, fileName, body);
        } else if(value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            RequestBody body = RequestBody.create(mediaType, bytes);
            part = MultipartBody.Part.createFormData(key, fileName, body);
        } else {
            throw new IllegalArgumentException("the type of value should be String, File or byte[]!");
        }
        return part;
    }

    private Request.Builder buildHeaders() {

        // A new builder per request with fixed headers describing the client platform and device.
        Request.Builder builder = new Request.Builder()
                .header("Connection", "keep-alive")
                .header("platform", "1")
                .header("phoneModel", Build.MODEL)
                .header("systemVersion", Build.VERSION.RELEASE);
        return builder;
    }

    /**
     * Runs on the main looper after enqueue, so this method and removeCall change the set only on
     * that thread.
     */
    private void addCall(final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activeCalls.add(call);
            }
        });
    }

    private void removeCall(final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activeCalls.remove(call);
            }
        });
    }

    /**
     * Cancelling an enqueued OkHttp call reports it through onFailure, so each of these listeners
     * still gets an error object.
     */
    private void cancelAll() {

        for(Call call : activeCalls) {
            call.cancel();
        }
        activeCalls.clear();
    }

    /**
     * Base for the callbacks: it only untracks the finished call, so subclasses call super before
     * notifying their listener.
     */
    class ResponseCallback implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            removeCall(call);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            removeCall(call);
        }
    }

    /**
     * Keyed map of ParamValue entries; put replaces any earlier value for the same key.
     */
    public static class Params {
        private HashMap<String, ParamValue> params;

        public Params() {
            params = new HashMap<String, ParamValue>();
        }

        /**
         * Returns the entry's name, which equals the value for entries added by put, or "" when
         * the key is absent.
         */
        public String getString(String key) {
            ParamValue paramValue = params.get(key);
            if (paramValue != null) {
                return paramValue.getName();
            } else {
                return "";
            }
        }

        /**
         * The live map is returned, so changes through it alter these Params.
         */
        public HashMap<String, ParamValue> getMap() {
            return params;
        }

        /**
         * A null key or value is ignored and null returned; otherwise the previous entry for the
         * key, if any, is returned.
         */
        public ParamValue put(String key, String value) {
            if (key != null && value != null) {
                return params.put(key, new ParamValue(value, value, null));
            } else {
                return null;
            }
        }

        public int size() {
            return params.size();
        }

        public class ParamValue {
            private Object value;
            private String name;
            private String contentType;

            /**
             * 这个参数封装类包含了参数的value（参数值） name（上传文件时的文件名，普通参数时与value相同）以及 contentType
             */
            public ParamValue(Object value, String name, String contentType) {
                // Only these four types are accepted, matching what addPart and createPart can
                // turn into parts.
                if(!(value instanceof String)
                        && !(value instanceof File)
                        && !(value instanceof File[])
                        && !(value instanceof byte[])) {
                    throw new IllegalArgumentException("the type of value should be String, File , File[] or byte[]!");
                }
                this.value = value;
                this.name = name;
                this.contentType = contentType == null ? "" : contentType;
            }

            public String getContentType() {
                return contentType;
            }

            public String getName() {
                return name;
            }

            public Object getValue() {
                return value;
            }

            @Override
            public String toString() {

                // Logs show the name, so file entries print their file name rather than contents.
                return name;
            }
        }

        @Override
        public String toString() {
            // Uses HashMap's format with each ParamValue shown by name, e.g. "WrapperParams:
            // {a=1}".
            return "WrapperParams: " + params;
        }
    }
}
