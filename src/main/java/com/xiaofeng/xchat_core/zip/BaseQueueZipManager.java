/*
 * Keeps a queue of download-and-unzip jobs and processes them one at a time, strictly in queue
 * order. The add overloads drop null and already-completed items, wrap the rest in QueueZipProxy,
 * and _add posts the insertion to this handler; if the queue was empty, the first valid item is
 * started by check. check builds a ZipFilesManager through the subclass factory, wires a listener
 * that forwards progress and results to the proxy and the subclass hooks, and then starts the
 * download. When unzip reports, next pops the head and either starts the next valid item or fires
 * onQueueComplete, while peekNotNull reports cancelled or invalid heads as failed and skips them.
 */
package com.xiaofeng.xchat_core.zip;

import com.blankj.utilcode.util.CollectionUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import app.config.AppEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class BaseQueueZipManager<T extends IFileDownload> extends SafeHandler {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GAME = 1;

    public final static String TAG = "BaseQueueZipManager";
    /**
     * The head is the item being processed; it stays in the queue until its unzip callback
     * arrives, so next can compare it by identity before removing it.
     */
    private final Queue<QueueZipProxy<T>> mZipQueue = new LinkedList<>();
    /**
     * Holds each failed proxy at most once, thanks to the contains checks; a later successful
     * download removes it again.
     */
    private final List<QueueZipProxy<T>> mCheckFails = new ArrayList<>();//队列中下载解压失败的对象
    /**
     * Manager of the current head only; check clears the previous one before replacing it.
     */
    private ZipFilesManager zipFilesManager;
    protected String mPrivateRootPath = ""; //存储的路径

    public BaseQueueZipManager() {
        super();
        mPrivateRootPath = BaseApp.getInstance().getFilesDir().getAbsolutePath();
    }

    public static void log(String log) {
        if (AppEnvironment.isTestAppInstalled()) {
            FileLogger.infoTagged(TAG, "============================> " + log);
        }
    }

    /**
     * Synchronized, but the queue itself is changed later inside the posted runnable; the returned
     * result wraps the input list at once, before any insertion has happened.
     */
    private synchronized QueueZipResult<T> _add(boolean addToTop, final List<QueueZipProxy<T>> skins) {
        FileLogger.infoTagged(TAG, "add " + skins);

        post(() -> {
            if (CollectionUtils.isNotEmpty(skins)) {
                boolean isEmpty = mZipQueue.isEmpty();
                // addToTop inserts at index 1 so the running head keeps its place, e.g. [A,B,C]
                // plus [X,Y] gives [A,X,Y,B,C]; with one element, appending has the same effect.
                if (mZipQueue.size() > 1 && addToTop) {
                    ((LinkedList<QueueZipProxy<T>>) mZipQueue).addAll(1, skins);
                } else {
                    mZipQueue.addAll(skins);
                }
                log("_add1 isEmpty: " + isEmpty);
                // Starts work only from an idle queue; a busy queue reaches the new items through
                // next once the current head finishes.
                if (isEmpty) {
                    check(peekNotNull());
                }
            }
        });
        return new QueueZipResult<>(skins);
    }

    /**
     * 依次检查队列
     *
     * @param queue queue
     */
    private void check(final QueueZipProxy<T> queue) {
        // Also covers null, which peekNotNull returns when no valid item is left.
        if (isInvalid(queue)) {
            //如果队列中为null或者已经被取消下载,则放弃下载
            return;
        }
        if (zipFilesManager != null) {
            zipFilesManager.clear();
        }
        queue.setCompleted(false);
        queue.attach(zipFilesManager = createZipFilesManger(queue.get()));
        zipFilesManager.setOnUpZipListener(new ZipFilesManager.OnZipFileAdapter<QueueZipProxy<T>>(queue) {
            private void next(QueueZipProxy queue) {
                synchronized (BaseQueueZipManager.this) {
                    // Advances only if the finished proxy is still the head; if the head has
                    // changed meanwhile, it just logs and starts nothing.
                    log("BaseQueueZipManager next : " + (mZipQueue.isEmpty() ? false : mZipQueue.peek() == queue && queue != null));
                    //确保当前队列还没有改变
                    if (!mZipQueue.isEmpty() && mZipQueue.peek() == queue && queue != null) {
                        //移除最顶部的,即当前执行队列
                        mZipQueue.poll();
                        //非null的队列被下载,继续下一个,可能为null
                        queue = peekNotNull();
                        if (queue != null) {
                            check(queue);
                        } else {
                            onQueueComplete();
                        }
                    } else {
                        //当下载还没完成,整个队列已经被取消
                        QueueZipProxy peek = mZipQueue.peek();
                        FileLogger.info("try next fail, size=" + mZipQueue.size()
                                + ",peek=" + (peek == null ? "null" : peek.get().getTagName())
                                + ",cur=" + (queue == null ? "null" : queue.get().getTagName())
                                + ",same=" + (mZipQueue.peek() == queue));
                    }
                }
            }

            // Download results only forward and record state; the queue does not move on here,
            // whatever the outcome.
            @Override
            public void onDownloadSuccess(boolean success, RemoteZipBean mBean, QueueZipProxy<T> object) {
                super.onDownloadSuccess(success, mBean, object);
                FileLogger.infoTagged(TAG, zipFilesManager.getZipNameTag() + " onDownload " + (success ? "成功" : "失败"));
                queue.onDownloadSuccess(success, mBean, object);
                if (success) {
                    //下载成功
                    mCheckFails.remove(queue);
                } else {
                    //下载失败,记录
                    if (!mCheckFails.contains(queue)) {
                        mCheckFails.add(queue);
                    }
                }
                onDownloadSuccessed(success, mBean, object.get());
            }

            @Override
            public void onProgressChanged(long total, long current, QueueZipProxy<T> object, RemoteZipBean mBean, boolean isDownload, boolean isZip, boolean isUnZip) {
                super.onProgressChanged(total, current, object, mBean, isDownload, isZip, isUnZip);
                queue.onProgressChanged(total, current, object, mBean, isDownload, isZip, isUnZip);
            }

            @Override
            public void onUnZipSuccess(boolean success, RemoteZipBean mBean, QueueZipProxy<T> object) {
                super.onUnZipSuccess(success, mBean, object);
                // Marked completed whether unzip succeeded or failed.
                object.setCompleted(true);
                FileLogger.infoTagged(TAG, zipFilesManager.getZipNameTag() + " onUnZip " + (success ? "成功" : "失败"));
                queue.onUnZipSuccess(success, mBean, object);
                if (!success && !mCheckFails.contains(queue)) {
                    //解压失败,记录
                    mCheckFails.add(queue);
                }
                onUnZipSuccessed(success, mBean, object.get());
                // The only place the queue advances, after the subclass hook has run.
                next(object);
            }
        });
        log("BaseQueueZipManager check url: " + queue.get().getDownloadUrl());
        // Starts the work for the head using its URL and key; the listener above drives everything
        // that follows.
        zipFilesManager.checkNewVersionDownloadIfNecessary(queue.get().getDownloadUrl(), queue.get().getKey());
    }

    protected abstract ZipFilesManager createZipFilesManger(T download);

    /**
     * 队列向下执行,如果顶部为null,则继续
     *
     * @return T
     */
    private QueueZipProxy<T> peekNotNull() {
        // Drops invalid heads until a valid one is found, e.g. [null, cancelled B, C]: null is
        // polled without hooks, B gets both failure hooks and is polled, and C is returned while
        // staying in the queue.
        QueueZipProxy<T> skin = null;
        while (!mZipQueue.isEmpty()) {
            skin = mZipQueue.peek();
            if (!isInvalid(skin)) {
                return skin;
            } else {
                //如果已经被取消下载,则必然失败
                if (skin != null) {
                    onDownloadSuccessed(false, null, skin.get());
                    onUnZipSuccessed(false, null, skin.get());
                }
                //可能已经被安全删除
                mZipQueue.poll();
            }
        }
        return null;
    }

    private boolean isInvalid(QueueZipProxy<T> skin) {
        // Invalid when the proxy is null or cancelled, its payload is null, or the payload reports
        // isValid() false.
        T payload = skin == null || skin.isCancel() ? null : skin.get();
        return payload == null || !payload.isValid();
    }

    /**
     * 完成事件,中断时不响应,即只有全部下载解压完成才响应
     */
    protected void onQueueComplete() {
        FileLogger.infoTagged(TAG, "onQueueComplete");
    }

    protected void onDownloadSuccessed(boolean success, RemoteZipBean mBean, T object) {

    }

    protected void onUnZipSuccessed(boolean success, RemoteZipBean mBean, T object) {

    }

    /**
     * 追加下载
     *
     * @param skins skin
     * @return skin
     */
    @SafeVarargs
    public final synchronized QueueZipResult<T> add(T... skins) {
        return add(false, skins);
    }

    /**
     * 追加下载
     *
     * @param skins skin
     * @return skin
     */
    @SafeVarargs
    public final synchronized QueueZipResult<T> add(boolean addToTop, T... skins) {
        // A null or empty varargs array returns the empty result without posting anything.
        return (skins == null || skins.length == 0) ? QueueZipResult.empty() : add(addToTop, Arrays.asList(skins));
    }

    /**
     * 追加下载
     *
     * @param skins skin
     * @return skin
     */
    public final synchronized QueueZipResult<T> add(List<T> skins) {
        return add(false, skins);
    }

    /**
     * 追加下载
     *
     * @param skins skin
     * @return skin
     */
    public final synchronized QueueZipResult<T> add(boolean addToTop, List<T> skins) {
        List<QueueZipProxy<T>> queueZipProxies = new ArrayList<>();
        // Skips null entries and those already completed, so finished content is not downloaded
        // again.
        if (skins != null && !skins.isEmpty()) //删除无用的,已经完成的不再下载
            for (int i = 0; i < skins.size(); i++) {
                T skin = skins.get(i);
                if (skin != null && !skin.isCompleted())
                    queueZipProxies.add(new QueueZipProxy<>(skin));
            }
        // If filtering leaves nothing, nothing is posted and the empty result is returned.
        return queueZipProxies.isEmpty() ? QueueZipResult.empty() : _add(addToTop, queueZipProxies);
    }

    public void destroy() {
        onDestroy();
    }
}
