/*
 * Zips the Agora SDK log directory on a background executor and uploads the archive through
 * QiniuUploader, showing progress toasts when isTip is set. The public uploadAgoraSdkLog() is the
 * entry point: with tips it first asks for confirmation and arms a 20-second timeout, otherwise it
 * zips straight away. Work moves between threads through MyHandler messages: the zip task posts
 * MSG_ZIP_FINISH, which starts a single upload, while the per-file mode walks mFiles one message
 * at a time. isUploading guards against overlapping runs, isCanceled feeds the Qiniu cancellation
 * signal, and finishUpload or setCanceled drop every queued message.
 */
package com.xiaofeng.xchat_core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadOptions;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.FileUtils;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import app.util3.ThreadPools;
import com.xiaofeng.xchat_framework.utils.ZipUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadLogManager {

    /**
     * Files of one directory, uploaded one after another in the per-file mode; uploadIndex points
     * at the file currently being sent.
     */
    private List<File> mFiles;
    private int uploadIndex;

    private DialogManager mDialogManager;
    /**
     * Created with the manager, so it binds to the Looper of the constructing thread; messages
     * posted from the zip executor are handled back on that thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    private Context mContext;

    /**
     * Read by the Qiniu UpCancellationSignal on every check, so setting it true makes an upload in
     * progress report itself cancelled.
     */
    private boolean isCanceled;
    private static final String TAG = "uploadAgoraSdkLog";

    /**
     * Set true only after the confirm dialog's OK, so it blocks repeat calls only while a
     * confirmed run is going.
     */
    private boolean isUploading;
    /**
     * When false, the confirm dialog and most toasts are skipped, though the failure toasts in
     * zipLogFile and uploadAgoraSdkLogs still show.
     */
    private boolean isTip;

    public UploadLogManager(Context context, boolean isTip) {
        this.mContext = context;
        this.isTip = isTip;
    }

    /**
     * Built lazily and only when a Context exists, so it can return null; callers check before
     * showing the dialog.
     */
    private DialogManager getDialogManager() {
        if (mDialogManager == null) {
            if (mContext != null) {
                mDialogManager = new DialogManager(mContext);
                mDialogManager.setCanceledOnClickOutside(false);
            }
        }
        return mDialogManager;
    }

    /**
     * Both directories must be non-empty and the Agora log path must be a directory; otherwise a
     * failure toast is shown and the run ends before any background work starts.
     */
    private void zipLogFile() {
        String logDir = AppEnvUtils.getAgoraLogDir();
        String rootDir = AppEnvUtils.getLogRootDir();
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(rootDir) || !FileUtils.isDir(logDir)) {
            AppUtil.showToastRes(R.string.setting_upload_failed);
            finishUpload();
            return;
        }

        // rootDir is joined without a separator, so it must already end with one for the zip to
        // land inside it.
        final String destPath = rootDir + "agorasdklog.zip";
        final File logDirFile = new File(logDir);
        final File destFile = new File(destPath);

        // The whole log directory is passed as a single source entry, so the archive holds its
        // tree rather than loose files.
        final List<File> srcFiles = new ArrayList<>();
        srcFiles.add(logDirFile);

        // 判断文件夹是否存在
        if (!logDirFile.exists()) {
            AppUtil.showToastRes(R.string.setting_upload_failed);
            finishUpload();
            return;
        }

        ThreadPools.getExecutorOne().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileLogger.infoTagged(TAG, "===============> zipLogFile run 开始压缩: ");
                    // The old archive is deleted first so the new zip is not mixed with leftovers
                    // from an earlier run.
                    FileUtils.deleteFile(destPath);
                    ZipUtils.zip(srcFiles, destFile);
                    FileLogger.infoTagged(TAG, "===============> zipLogFile run 压缩完成: ");
                    // Completion is handed back through the handler so the upload starts on the
                    // handler's thread, not on the executor.
                    if (mHandler != null) {
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_ZIP_FINISH;
                        message.obj = destPath;
                        mHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.infoTagged(TAG, "===============> zipLogFile run 压缩失败: ");
                }
            }
        });
    }

    private static final int MSG_ZIP_START = 1;
    private static final int MSG_ZIP_FINISH = 2;
    private static final int MSG_ZIP_FAILED = 3;
    private static final int MSG_UPLOAD_SINGLE_FILE = 4;
    private static final int MSG_UPLOAD_TIMEOUT = 5;

    /**
     * type 0 uploads the single zip and deletes it on success; type 1 is one step of the per-file
     * walk over mFiles and, on success, queues the next file.
     */
    private void uploadAgoraSdkLog(String path, final int type) {
        FileLogger.infoTagged(TAG, "===============> uploadAgoraSdkLog path: " + path);
        if (TextUtils.isEmpty(path)) {
            finishUpload();
            return;
        }
        final File file = new File(path);
        QiniuUploader.UploadCallback callback = new QiniuUploader.UploadCallback() {
            @Override
            public void onFailed(String error) {
                finishUpload();
                if (isTip) {
                    AppUtil.showToastText(error);
                }
            }

            @Override
            public void onSuccess(String url) {
                FileLogger.infoTagged(TAG, "===============> uploadAgoraSdkLog onSuccess url: " + url);
                if (type == 0) {
                    FileUtils.deleteFile(file);
                } else if (type == 1) {
                    // With three files the first call sends index 0; successes raise the index to
                    // 1 and then 2, and after the third success it reaches 3, equal to the size,
                    // so the success toast shows and the walk stops.
                    uploadIndex++;
                    if (mFiles == null || uploadIndex >= mFiles.size()) {
                        if (isTip) {
                            AppUtil.showToastRes(R.string.setting_upload_success);
                        }
                        return;
                    }

                    File file = mFiles.get(uploadIndex);
                    if (file != null) {
                        sendMessage(MSG_UPLOAD_SINGLE_FILE, file.getAbsolutePath());
                    }
                }
            }
        };

        // Both outcomes end the run through finishUpload, which also removes the pending timeout;
        // the result toast is shown only in zip mode.
        RxNetClient.ResponseCallback<SafeJsonObject> requestCallback = new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception exception) {
                finishUpload();
                if (type == 0) {
                    if (isTip) {
                        AppUtil.showToastRes(R.string.setting_upload_failed);
                    }
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                finishUpload();
                if (type == 0) {
                    if (isTip) {
                        AppUtil.showToastRes(R.string.setting_upload_success);
                    }
                }
            }
        };
        uploadAgoraSdkLog(file, callback, requestCallback);
    }

    /**
     * 上传日志文件夹中的所有日志文件
     */
    private void uploadAgoraSdkLogs(String path) {
        // Lists the files at path and starts the walk at index 0 by message; each later file is
        // queued from the upload success callback.
        if (TextUtils.isEmpty(path)) {
            if (isTip) {
                AppUtil.showToastRes(R.string.common_param_error);
            }
            return;
        }

        mFiles = FileUtils.listFiles(path);
        // A null or empty listing ends the run with a failure toast whatever isTip is.
        if (!EmptyUtils.isNotEmpty(mFiles)) {
            AppUtil.showToastRes(R.string.setting_upload_failed);
            finishUpload();
            return;
        }
        uploadIndex = 0;
        File file = mFiles.get(uploadIndex);
        if (file != null && mHandler != null) {
            sendMessage(MSG_UPLOAD_SINGLE_FILE, file.getAbsolutePath());
        }
    }

    public void uploadAgoraSdkLog() {
        // While a run is marked in progress, a new call only repeats the upload-started toast.
        if (isUploading) {
            AppUtil.showToastRes(R.string.setting_upload_start);
            return;
        }

        // Clears an earlier cancel so the new signal reports false, and drops any stale queued
        // messages.
        setCanceled(false);
        if (isTip && getDialogManager() != null) {
            getDialogManager().showOkCancelWithTitleDialog(AppUtil.getAppString(R.string.setting_upload_tip),
                    "",
                    AppUtil.getAppString(R.string.common_confirm),
                    AppUtil.getAppString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            isUploading = false;
                            setCanceled(true);
                        }

                        @Override
                        public void onOk() {
                            // The timeout is armed before zipping; if the run is still going after
                            // 20 seconds the handler marks it cancelled, and finishUpload removes
                            // this message when the run ends sooner.
                            if (mHandler != null) {
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_UPLOAD_TIMEOUT;
                                mHandler.sendMessageDelayed(message, 20 * 1000);
                            }
                            isUploading = true;
                            AppUtil.showToastRes(R.string.setting_upload_start);
                            zipLogFile();
                        }
                    });
            return;
        }

        zipLogFile();
    }

    /**
     * Posts the type and path to the handler so each step runs on its thread; does nothing once
     * mHandler is null.
     */
    private void sendMessage(int type, String obj) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = type;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Uploads one file under the current account's uid and ticket; a null file only shows a
     * parameter error, and only when tips are on.
     */
    private void uploadAgoraSdkLog(File file, QiniuUploader.UploadCallback callback, RxNetClient.ResponseCallback<SafeJsonObject> requestCallback) {
        if (file == null) {
            if (isTip) {
                AppUtil.showToastRes(R.string.common_param_error);
            }
            return;
        }
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                FileLogger.infoTagged(TAG, "===============> uploadAgoraSdkLog isCanceled: " + isCanceled);
                return isCanceled;
            }
        };
        // Qiniu options: no extra params, an empty mime type, CRC check off, no progress handler,
        // and the cancellation signal above.
        UploadOptions updateOptions = new UploadOptions(new HashMap(),
                "",
                false,
                null, upCancellationSignal);

        QiniuUploader.getInstance().uploadFileInternal(false,
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                uid,
                13,
                file,
                callback, requestCallback, updateOptions);
    }

    /**
     * Static with a weak reference so queued messages do not keep the manager alive; messages that
     * arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<UploadLogManager> weakReference;

        public MyHandler(UploadLogManager manager) {
            this.weakReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || weakReference == null || weakReference.get() == null) {
                return;
            }
            UploadLogManager manager = weakReference.get();
            if (msg.what == MSG_ZIP_FINISH) {
                String path = (String) msg.obj;
                manager.uploadAgoraSdkLog(path, 0);
            } else if (msg.what == MSG_ZIP_FAILED) {
                String path = (String) msg.obj;
                manager.uploadAgoraSdkLogs(path);
            } else if (msg.what == MSG_UPLOAD_SINGLE_FILE) {
                String path = (String) msg.obj;
                manager.uploadAgoraSdkLog(path, 1);
            } else if (msg.what == MSG_UPLOAD_TIMEOUT) {
                // On timeout the run is marked idle and the cancel flag read by the Qiniu signal
                // is set, which also drops any queued messages.
                manager.isUploading = false;
                manager.setCanceled(true);

                if (manager.isTip) {
                    AppUtil.showToastRes(R.string.setting_upload_failed);
                }
            }
        }
    }

    /**
     * Removing all messages with a null token also cancels the pending timeout and any queued
     * next-file step.
     */
    private void finishUpload() {
        isUploading = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void setCanceled(boolean canceled) {
        isCanceled = canceled;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
