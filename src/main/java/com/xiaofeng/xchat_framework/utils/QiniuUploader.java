/*
 * Sends a file to the app's own API with OkHttp, not to a storage SDK, and reports the result
 * through callbacks. Each public upload overload fills in defaults and calls uploadFileInternal.
 * That method checks the file and the cancellation signal, builds the multipart body and enqueues
 * the request on the shared client from RxNetConfig. The OkHttp callback then reads the reply,
 * extracts the URL with urlOf, checks for cancellation again and marks progress as done. Every
 * success and every failure is posted through the singleton's main-thread handler, so callers may
 * touch views in their callbacks.
 */
package com.xiaofeng.xchat_framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetConfig;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import app.config.AppEnvironment;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads the user's files (avatars, photos, room covers, feedback images, logs, …) to the app's
 * server: a multipart POST to {@code <api>/file/upload} with the fields ticket, uid, type (what the
 * file is for) and file. The server answers the app's envelope,
 * {"code":200,"data":{"url":"…"}} (or "data":"…"), and the callback hears the file's URL, on the
 * main thread. Upload options may carry a cancellation signal (checked before the upload and
 * before reporting) and a progress handler (told 1.0 when the upload is done).
 */
public class QiniuUploader {

    /**
     * Appended to the API base by uploadUrl after one trailing slash is dropped.
     */
    public static final String UPLOAD_PATH = "/file/upload";
    private static final String TAG = "QiniuUploader";
    /**
     * Created on first use in getInstance and kept for the life of the process.
     */
    private static QiniuUploader instance;

    /**
     * All callback invocations go through this handler, so they run on the main thread no matter
     * which thread started or finished the upload.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /** Hears where the uploaded file now is, or why it failed. */
    public interface UploadCallback {
        void onSuccess(String url);

        void onFailed(String error);
    }

    public void uploadImage(String ticket, long uid, int type, File file, UploadCallback callback) {
        uploadFileInternal(true, ticket, uid, type, file, callback, null, null);
    }

    public void upload(boolean isImage, String ticket, long uid, int type, File file, UploadCallback callback) {
        uploadFileInternal(isImage, ticket, uid, type, file, callback, null, null);
    }

    public void upload(String ticket, long uid, int type, File file, UploadCallback callback, UploadOptions options) {
        uploadFileInternal(true, ticket, uid, type, file, callback, null, options);
    }

    public void uploadFile(boolean isImage, String ticket, long uid, int type, File file, UploadCallback callback) {
        uploadFileInternal(isImage, ticket, uid, type, file, callback, null, null);
    }

    public void uploadFile(boolean isImage, String ticket, long uid, int type, File file, UploadCallback callback,
                           RxNetClient.ResponseCallback<SafeJsonObject> requestCallback, UploadOptions options) {
        uploadFileInternal(isImage, ticket, uid, type, file, callback, requestCallback, options);
    }

    /**
     * Uploads the file. The upload callback hears the URL or the failure; the request callback
     * (optional) hears the server's whole reply, or the error.
     */
    public void uploadFileInternal(boolean isImage, String ticket, long uid, int type, File file,
                                   UploadCallback callback,
                                   RxNetClient.ResponseCallback<SafeJsonObject> requestCallback,
                                   UploadOptions options) {
        // A null path, a folder or an unreadable file fails before any network call; for a null
        // file the message reads "file not found: null".
        if (file == null || !file.isFile() || !file.canRead()) {
            fail(callback, requestCallback, "file not found: " + file);
            return;
        }
        // The first of two cancellation checks; cancelling here means nothing is sent.
        if (isCancelled(options)) {
            fail(callback, requestCallback, "cancelled");
            return;
        }
        // Only sets the Content-Type of the file part; the other three fields are plain form text.
        MediaType mediaType = MediaType.parse(isImage ? "image/*" : "application/octet-stream");
        // A null ticket is sent as an empty field; uid and type are sent as decimal text.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket == null ? "" : ticket)
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(), RequestBody.create(file, mediaType))
                .build();
        String url = uploadUrl();
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue returns at once, and the OkHttp callbacks run on the client's own threads, hence
        // the reposting through mainHandler below.
        RxNetConfig.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message, so toString is used to avoid reporting null.
                fail(callback, requestCallback, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                // The try-with-resources closes the body on every path, including the early return
                // for a non-2xx status.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        // For example, a 502 reply is reported as "HTTP 502" and its body is never
                        // read.
                        fail(callback, requestCallback, "HTTP " + response.code());
                        return;
                    }
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    fail(callback, requestCallback, e.getMessage());
                    return;
                }
                // By this point the server already holds the file; cancelling here only suppresses
                // the success report.
                if (isCancelled(options)) {
                    fail(callback, requestCallback, "cancelled");
                    return;
                }
                SafeJsonObject reply = SafeJsonObject.parse(text);
                String fileUrl = urlOf(reply);
                // Success needs both code 200 and a non-empty URL; a reply of code 200 with data
                // {"url":""} fails as "upload failed", while code 500 with message "token expired"
                // fails with that message.
                if (reply.getIntSafe("code") != 200 || TextUtils.isEmpty(fileUrl)) {
                    String message = reply.getStringOrEmpty("message");
                    fail(callback, requestCallback, TextUtils.isEmpty(message) ? "upload failed" : message);
                    return;
                }
                // Runs on the OkHttp thread, before the success post, with the file URL as the
                // progress key.
                progressDone(options, fileUrl);
                // The upload callback is invoked before the request callback, and both inside one
                // posted task.
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess(fileUrl);
                    }
                    if (requestCallback != null) {
                        requestCallback.onResponse(reply);
                    }
                });
            }
        });
    }

    private static String uploadUrl() {
        String api = AppEnvironment.getApiUrl();
        if (TextUtils.isEmpty(api)) {
            api = "http://localhost";
        }
        // For a base of "host/v1/" this gives "host/v1/file/upload"; only one trailing slash is
        // trimmed. An empty base falls back to localhost.
        return (api.endsWith("/") ? api.substring(0, api.length() - 1) : api) + UPLOAD_PATH;
    }

    private static String urlOf(SafeJsonObject reply) {
        // A string in data is taken as the URL itself, and an object gives its url field; a
        // missing value, an array or a number gives "", which the caller treats as a failure.
        Object data = reply.opt("data");
        if (data instanceof String) {
            return (String) data;
        }
        if (data instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) data).optString("url", "");
        }
        return "";
    }

    private void fail(UploadCallback callback, RxNetClient.ResponseCallback<SafeJsonObject> requestCallback,
                      String message) {
        // Logs on the calling thread, then posts to both callbacks in the same order as the
        // success path.
        Log.w(TAG, "upload failed: " + message);
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onFailed(message);
            }
            if (requestCallback != null) {
                // The request callback receives a plain Exception whose message is the same text.
                requestCallback.onError(new Exception(message));
            }
        });
    }

    /** UploadOptions keeps its fields to its own package; they are read here by name. */
    private static Object optionField(UploadOptions options, String name) {
        if (options == null) {
            return null;
        }
        try {
            // If the named field is absent, reflection throws and null is returned. Cancellation
            // then never fires and no progress is reported, without any error being raised.
            Field field = UploadOptions.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(options);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static boolean isCancelled(UploadOptions options) {
        Object signal = optionField(options, "cancellationSignal");
        // The instanceof check also covers null options or a null signal, so both count as not
        // cancelled.
        return signal instanceof UpCancellationSignal && ((UpCancellationSignal) signal).isCancelled();
    }

    private static void progressDone(UploadOptions options, String key) {
        Object handler = optionField(options, "progressHandler");
        // Only the final fraction, 1.0, is ever reported; nothing is reported while the upload is
        // in progress.
        if (handler instanceof UpProgressHandler) {
            ((UpProgressHandler) handler).progress(key, 1.0);
        }
    }
}
