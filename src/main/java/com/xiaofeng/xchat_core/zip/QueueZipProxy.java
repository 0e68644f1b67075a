/*
 * Wraps one IFileDownload item for a queued zip download and forwards download, unzip and progress
 * callbacks to a listener that can be swapped or removed. It implements the listener interface
 * with itself as the tag type, so it can stand in as the callback object for its own download.
 * attach hands it the ZipFilesManager doing the work, so cancel can stop a transfer that is not
 * yet marked completed. cancel also drops the listener, so any later callbacks are ignored.
 */
package com.xiaofeng.xchat_core.zip;

import java.util.concurrent.atomic.AtomicBoolean;

public class QueueZipProxy<T extends IFileDownload> implements OnZipFileListener<QueueZipProxy<T>> {
    T downloadable;

    /**
     * An AtomicBoolean, so a cancel set on one thread is visible to another thread that checks
     * isCancel.
     */
    AtomicBoolean isCancel = new AtomicBoolean(false);
    OnZipFileListener<QueueZipProxy<T>> listener;
    ZipFilesManager zipFilesManager;
    boolean isCompleted;

    public QueueZipProxy(T downloadable) {
        this.downloadable = downloadable;

    }

    public void attach(ZipFilesManager zipFilesManager) {
        this.zipFilesManager = zipFilesManager;
    }

    /**
     * Sets the flag first. Then it cancels the attached manager, but only while the download is
     * not marked completed. Last it clears the listener. With no manager attached, only the flag
     * and the listener change.
     */
    public void cancel(){
        this.isCancel.set(true);
        if(!this.isCompleted){
            ZipFilesManager zipFilesManager = this.zipFilesManager;
            if(zipFilesManager != null){
                zipFilesManager.cancel();
            }
        }
        this.listener = null;
    }

    public T get() {
        return downloadable;
    }

    public boolean isCancel(){
        return this.isCancel.get();
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isThisBean(Object tag){
        return this.downloadable.isThisBean(tag);
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setListener(OnZipFileListener<QueueZipProxy<T>> listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadSuccess(boolean success, RemoteZipBean bean, QueueZipProxy<T> tag) {
        // Reads the field once into a local, so a concurrent cancel that nulls it between the
        // check and the call cannot cause a null call.
        OnZipFileListener<QueueZipProxy<T>> listener = this.listener;
        if(listener != null){
            listener.onDownloadSuccess(success,bean,tag);
        }
    }

    @Override
    public void onProgressChanged(long curLength, long totalLength, QueueZipProxy<T> tag, RemoteZipBean bean, boolean inDownload, boolean inUnzip, boolean isAsync) {
        OnZipFileListener<QueueZipProxy<T>> listener = this.listener;
        if(listener != null){
            listener.onProgressChanged(curLength,totalLength,tag,bean,inDownload,inUnzip,isAsync);
        }
    }

    @Override
    public void onUnZipSuccess(boolean success, RemoteZipBean bean, QueueZipProxy<T> tag) {
        OnZipFileListener<QueueZipProxy<T>> listener = this.listener;
        if(listener != null){
            listener.onUnZipSuccess(success,bean,tag);
        }
    }
}
