/*
 * Uploads audio files, image files and in-memory image bytes to cloud storage and reports the
 * resulting URL through UploadCallback. fetchUploadToken asks the app server for an upload token
 * and stores it in the shared instance, along with the URL prefix (host) and the upload address
 * (uploadHost); callers then pass the token to uploadAudio, uploadImage or uploadImageBytes. Each
 * upload builds a unique object key from the name, day, type, user id and current time. Depending
 * on uploadMode, it then sends the data either with the Qiniu UploadManager or with the wcs slice
 * uploader, which setUploadParams configures first; for the slice path, byte uploads are first
 * written to a local file. Success reports host followed by the key.
 */
package com.synenix.chat.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import channel.ChannelManager;
import client.ClientInfo;
import com.synenix.xy.application.LokApp;
import com.solnovo.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import app.network.AppHelper;
import app.network.HttpClient;
import app.session.UserSessionManager;
import com.chinanetcenter.wcs.android.listener.SliceUploaderBase64Listener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {
    private static QiniuUploader instance = null;

    /**
     * Qiniu client; only the uploadMode 1 branches use it.
     */
    private final UploadManager uploader;
    private final String headDir = "head";
    private final String picDir = "pic";
    private final String audioDir = "audio";
    /**
     * Taken from the token response field "uphost" and handed to the slice uploader by
     * setUploadParams; null until fetchUploadToken succeeds.
     */
    private String uploadHost;

    /**
     * 1 selects the Qiniu UploadManager branch; any other value, including this initial 2, selects
     * the wcs slice branch in uploadFile and uploadBytes.
     */
    private int uploadMode = 2;

    /**
     * Bound to the main looper so uploadBytes can deliver onSuccess on the main thread.
     */
    private Handler mainHandler;

    private QiniuUploader() {
        // These settings reach only uploader, the mode 1 branch; the slice branch gets its block
        // settings from setUploadParams instead.
        Configuration config = new Configuration.Builder()
                .useHttps(true)      // 是否使用https上传
                .chunkSize(256 * 1024)  //分块上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(10) // 服务器响应超时
                .retryMax(0) //重试次数
                .build();
        uploader = new UploadManager(config);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Last token stored by fetchUploadToken, static and shared by every use of the class; the
     * upload methods use their own token parameter, which shadows this field.
     */
    private static String token;

    /**
     * Stores the value and returns it, so one assignment in fetchUploadToken can both set the
     * field and read it back.
     */
    static String setToken(String tk) {
        token = tk;
        return token;
    }

    /**
     * Returns the written file, or null if creating or writing throws. Above API 24 the name
     * argument is ignored, so each call replaces the contents of the same file; on older versions
     * the file is named after name (the upload key) at the external storage root.
     */
    private File writeBytesToFile(byte[] data, String name){
        File file;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // SDK > 24 时写入 img 目录下的 head.jpg
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            file = PictureFileHelper.getOrCreatePictureFile("img", "head.jpg");
        } else {
            file = new File(Environment.getExternalStorageDirectory(), name);
        }
        // The existing file is deleted first so createNewFile starts from an empty file; flush
        // pushes the buffered bytes out before finally closes both streams.
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Matches the exact type strings the public methods pass: images gives .jpg, audio gives .amr
     * and video gives .mp4; any other value, such as image, adds no extension.
     */
    private String getFileExtension(String value) {
        if ("images".equals(value))
            return ".jpg";
        else if ("audio".equals(value))
            return ".amr";
        else if ("video".equals(value))
            return ".mp4";
        else
            return "";
    }

    /**
     * Same mapping to MIME types, used by setUploadParams; an unknown type yields an empty string.
     */
    private String getMimeType(String value){
        if ("images".equals(value))
            return "image/jpeg";
        else if ("audio".equals(value)){
            return "audio/amr";
        }else if ("video".equals(value)){
            return "video/mp4";
        }else
            return "";
    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one instance.
     */
    public static synchronized QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * Precondition: the session must hold a user, since its id goes into the key, and
     * fetchUploadToken must already have set host, which prefixes the returned URL.
     */
    private void uploadFile(String token, String fileName, String filePath, String fileType, final UploadCallback callback) {
        String user_id = String.valueOf(UserSessionManager.getInstance().getUser().getId());
        final long currentTimeMillis = System.currentTimeMillis();
        // Example: fileName avatar, type images, user 42 and time t give
        // avatar_<day>_images_42_<t>.jpg; the millisecond time keeps two uploads of the same name
        // on the same day apart.
        final String key = fileName + "_" + StringFormatUtil.getDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis))+"_"+fileType + "_" + user_id + "_" + currentTimeMillis + getFileExtension(fileType);
        if(uploadMode == 1){
            uploader.put(filePath, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // On success, the reported URL is host plus key; on failure, onFailure
                            // receives Qiniu's own status code and error text.
                            if (info.isOK()) {
                                String new_url = host + key;
                                if (callback != null) {
                                    callback.onSuccess(new_url);
                                    DebugLog.logInfo("aaa", "qiniu_url:" + new_url);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(info.statusCode, info.error);
                                    DebugLog.logInfo("aaa", "statusCode:" + info.statusCode + ",error:" + info.error);
                                }
                            }
                        }
                    }, null);
        }else{
            File file = new File(filePath);
            // Checked before any network call; this local failure reports status -1.
            if (!file.exists() || !file.canRead()) {
                DebugLog.logInfo("QiniuManager", "\u4e0a\u4f20\u5931\u8d25\uff0c \u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u8005\u4e0d\u53ef\u8bfb" + filePath);
                callback.onFailure(-1, "Upload failed, file does not exist or is not readable"+ filePath);
                return;
            }
            // The key serves as both key and file name; this call must come before sliceUpload so
            // the upload address, key and MIME type for this file are the ones in effect.
            setUploadParams(key, key, fileType);
            com.chinanetcenter.wcs.android.api.FileUploader.sliceUpload(key, LokApp.getInstance(), token, file, null, new SliceUploaderBase64Listener() {
                @Override
                public void onProgress(long uploadBytes, long totalBytes) {
                    super.onProgress(uploadBytes, totalBytes);
                }

                @Override
                public void onSliceUploadFailured(HashSet<String> failFiles) {
                    // Joins the names of the failed items, each followed by CRLF, into one error
                    // text reported with status -1.
                    StringBuilder errorInfo = new StringBuilder();
                    for (String fail : failFiles) {
                        errorInfo.append(fail + "\r\n");
                    }
                    if (callback != null) {
                        callback.onFailure(-1, errorInfo.toString());
                    }
                }

                @Override
                public void onSliceUploadSucceed(String fileName) {
                    // Unlike uploadBytes, this success is not posted to mainHandler, so onSuccess
                    // runs on whichever thread calls the listener.
                    final String new_url = host + key;
                    if (callback != null) {
                        callback.onSuccess(new_url);
                    }
                }
            });
        }
    }

    /**
     * URL prefix from the token response field "host"; every returned URL is this value followed
     * by the key.
     */
    private String  host;

    /**
     * Sends the user, session, device, version and channel details to the token endpoint; on
     * success it stores token, host and uploadHost, then calls onToken.
     */
    public void fetchUploadToken(final Context context, final TokenCallback callback) {
        HttpClient.Params params = new HttpClient.Params();
        params.put("uid", UserSessionManager.getInstance().getUser().getId()+"");
        params.put("session_id", ClientInfo.getSessionId());
        params.put("imei", ClientInfo.getImei());
        params.put("imei", AppHelper.getDeviceId());
        params.put("version_code", ClientInfo.versionCode);
        params.put("channel", ChannelManager.getInstance().getChannel());
        params.put("from", "1");
        params.put("name_type", Build.MODEL);
        params.put("app_from", "1");
        AppHelper.get("/app/qiniu/upload_tokens.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean isOk, JSONObject json) {
                // A transport failure, or a code other than 200 below, dismisses the loading
                // dialog, shows a message and never calls onToken; the non-200 branch prefers the
                // server's desc text over network_err.
                if (!isOk) {
                    CommonUtil.dismissLoadingDialog();
                    CommonUtil.showMessage(context, context.getResources().getString(R.string.network_err));
                    return;
                }
                int code = json.optInt("code");
                if (code != 200) {
                    CommonUtil.dismissLoadingDialog();
                    CommonUtil.showMessage(context, json.optString("desc",context.getResources().getString(R.string.network_err)));
                } else {
                    // getString throws if upToken, host or uphost is missing; the exception is
                    // only printed, so onToken is not called, and any fields assigned earlier in
                    // this block keep their new values.
                    try {
                        JSONObject tk = json.getJSONObject("data");
                        token = setToken(tk.getString("upToken"));
                        host = tk.getString("host");
                        uploadHost = tk.getString("uphost");
                        // token, host and uploadHost are all set before onToken, so an upload
                        // started from the callback sees them.
                        callback.onToken(token);
                        DebugLog.logInfo("aaa", "qiniu---token received");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 上传音频
     */
    public void uploadAudio(String token, String fileName, String filePath, final UploadCallback callback) {
        // Audio keys end in .amr, and on the slice branch they are sent as audio/amr.
        uploadFile(token, fileName, filePath, "audio", callback);
    }

    /**
     * 上传图片
     */
    public void uploadImageBytes(String token, String fileName, byte[] imgBytes, final UploadCallback callback) {
        uploadBytes(token, fileName, imgBytes, "images", callback);
    }

    /**
     * 上传图片
     */
    public void uploadImage(String token, String fileName, String filePath, final UploadCallback callback) {
        uploadFile(token, fileName, filePath, "images", callback);
    }

    /**
     * Builds the key exactly as uploadFile does; the Qiniu branch sends the bytes directly, while
     * the slice branch writes them to a local file first.
     */
    private void uploadBytes(String token, String fileName, byte[] imgBytes, String fileType, final UploadCallback callback) {
        String user_id = String.valueOf(UserSessionManager.getInstance().getUser().getId());
        final long currentTimeMillis = System.currentTimeMillis();
        final String key = fileName + "_" + StringFormatUtil.getDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis))+"_"+fileType + "_" + user_id + "_" + currentTimeMillis + getFileExtension(fileType);

        if(uploadMode == 1){
            uploader.put(imgBytes, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                String new_url = host + key;
                                if (callback != null) {
                                    callback.onSuccess(new_url);
                                    DebugLog.logInfo("aaa", "qiniu_url:" + new_url);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(info.statusCode, info.error);
                                }
                            }
                        }
                    }, null);
        }else{
            // On API 24 and below, the key also becomes the local file name.
            File file = writeBytesToFile(imgBytes, key);
            // If the bytes could not be written, this reports onFailure with status -1 and returns.
            if (file == null || !file.exists() || !file.canRead()) {
                DebugLog.logInfo("QiniuManager", "\u4e0a\u4f20\u5931\u8d25\uff0c \u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u8005\u4e0d\u53ef\u8bfb" + key);
                if (callback != null) {
                    callback.onFailure(-1, "Upload failed, file does not exist or is not readable" + key);
                }
                return;
            }
            setUploadParams(key, key, fileType);
            com.chinanetcenter.wcs.android.api.FileUploader.sliceUpload(key, LokApp.getInstance(), token, file, null, new SliceUploaderBase64Listener() {
                @Override
                public void onProgress(long uploadBytes, long totalBytes) {
                    super.onProgress(uploadBytes, totalBytes);
                }

                @Override
                public void onSliceUploadFailured(HashSet<String> failFiles) {
                    StringBuilder errorInfo = new StringBuilder();
                    for (String fail : failFiles) {
                        errorInfo.append(fail + "\r\n");
                    }
                    if (callback != null) {
                        callback.onFailure(-1, errorInfo.toString());
                    }
                }

                @Override
                public void onSliceUploadSucceed(String fileName) {
                    if (callback != null) {
                        // Posted so onSuccess runs on the main thread; onFailure is not posted and
                        // runs on the listener's thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String new_new_url = host + key;
                                callback.onSuccess(new_new_url);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * onSuccess receives host plus key; onFailure receives -1 for local checks and slice failures,
     * or Qiniu's status code on the mode 1 branch.
     */
    public static interface UploadCallback {
        void onSuccess(String qiniuUrl);
        void onFailure(int statusCode, String errorDesc);
    }

    public static interface TokenCallback {
        void onToken(String token);
    }

    /**
     * Configures the wcs FileUploader through static calls, so these settings apply to whatever
     * slice upload starts next; both uploadFile and uploadBytes call it right before sliceUpload.
     */
    private void setUploadParams(String key, String fileName, String fileType) {
        com.chinanetcenter.wcs.android.api.FileUploader.setUploadUrl(uploadHost); // 设置上传地址
        com.chinanetcenter.wcs.android.api.ParamsConf params = new com.chinanetcenter.wcs.android.api.ParamsConf();
        params.keyName = key; // 设置 key
        params.fileName = fileName; // 设置上传文件名
        params.mimeType = getMimeType(fileType); // 设置文件要保存空间的mime
        com.chinanetcenter.wcs.android.api.FileUploader.setParams(params); // 配置参数
        com.chinanetcenter.wcs.android.api.FileUploader.setBlockConfigs(8, 512); // 设置块尺寸
    }
}
