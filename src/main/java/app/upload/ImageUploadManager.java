/*
 * Runs image and audio uploads on a shared static thread pool. Callers first size the pool with
 * initExecutor, then queue each local file with submitUpload. Each task compresses images to JPEG
 * and uploads the file with the current user's uid and ticket. On success it posts an
 * UploadImageResult carrying the local and remote URLs on the default EventBus. Any exception in a
 * task goes to reportError, which clears the tracking collections, shuts the pool down and posts a
 * failure result through UploadImageBus. After that, submitUpload only records paths until
 * initExecutor builds a new pool.
 */
package app.upload;

import com.talvevex.kc.ui.dynamic.upload_image.UploadImageResult;
import com.talvevex.kc.utils.UploadImageBus;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LogStub;
import com.xiaofeng.xchat_framework.utils.QiniuUploader;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUploadManager {

    private static List<String> pendingUploads = new CopyOnWriteArrayList<String>();

    private static ExecutorService executor;

    private static Map<String, Runnable> runningTasks = new ConcurrentHashMap<>();

    /**
     * 错误信息
     */
    private static String lastError = "";

    /**
     * Routes through abortUploads, so one task's exception stops every queued and running upload,
     * not just its own.
     */
    static void reportError(String errorMsg) {
        abortUploads(errorMsg);
    }

    private static class UploadTask implements Runnable {

        private boolean isAudio;
        private String filePath;

        UploadTask(boolean isAudio, String localPath) {
            this.filePath = localPath;
            this.isAudio = isAudio;
        }

        @Override
        public void run() {
            try {
                File loadFile = new File(filePath);
                File file = null;
                // Audio files are sent as they are; other files are re-encoded to JPEG and the
                // compressed file is the one uploaded.
                if (!isAudio) {
                    file = TextBitmapUtils.compressToJpeg(loadFile.getPath());
                }
                //upload
                final long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();

                // The first argument is true for images and false for audio, and the type code
                // passed is 7 for audio and 6 otherwise.
                QiniuUploader.getInstance().uploadFile(isAudio ? false : true,
                        CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                        uid, isAudio ? 7 : 6, isAudio ? loadFile : file,
                        new QiniuUploader.UploadCallback() {
                            @Override
                            public void onFailed(String message) {
                                // Failures reported by the callback only show a toast. They do not
                                // call reportError, so the pool keeps running and no failure
                                // result is posted.
                                AppUtil.showToastText(message);
                            }

                            @Override
                            public void onSuccess(String remoteUrl) {
                                try {
                                    UploadImageResult uploadImageResult = new UploadImageResult();
                                    uploadImageResult.setLocalUrl(filePath);
                                    uploadImageResult.setRemoteUrl(remoteUrl);
                                    uploadImageResult.setSuccess(true);
                                    uploadImageResult.setAudio(isAudio);
                                    LogStub.log("remoteUrl--------" + remoteUrl);
                                    EventBus.getDefault().post(uploadImageResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An exception while posting the success event aborts all
                                    // uploads, like a failure inside the task body.
                                    reportError(e.getMessage());
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        }
    }

    /**
     * Paths are the keys in runningTasks, so submitting the same path twice replaces the earlier
     * entry while both tasks still run.
     */
    public static void submitUpload(boolean isAudio, String path) {
        pendingUploads.add(path);
        UploadTask uploadTask = new UploadTask(isAudio, path);
        runningTasks.put(path, uploadTask);
        // Requires initExecutor to have run first, because executor starts out unassigned. Once
        // the pool is shut down, the task is recorded but never executed.
        if (!executor.isShutdown()) {
            executor.execute(uploadTask);
        }
    }

    public static void initExecutor(int poolNum) {
        // Counts outside 1 to 100 fall back to 10; for example, both 0 and 150 give a 10-thread
        // pool.
        if (poolNum <= 0 || poolNum > 100) {
            poolNum = 10;
        }
        executor = Executors.newFixedThreadPool(poolNum);
    }

    private static void abortUploads(String message) {
        pendingUploads.clear();
        runningTasks.clear();
        // shutdownNow interrupts tasks that are running and drops those still queued.
        executor.shutdownNow();
        UploadImageResult uploadImageResult = new UploadImageResult(false, message);
        UploadImageBus.postUploadResult(uploadImageResult);
    }

}
