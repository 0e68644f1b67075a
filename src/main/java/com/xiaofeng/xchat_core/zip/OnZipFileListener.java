package com.xiaofeng.xchat_core.zip;

/**
 * Download, unzip and progress callbacks. QueueZipProxy uses itself as T, so a receiver can ask
 * the tag whether it was cancelled.
 */
public interface OnZipFileListener<T> {

    /**
     *
     * 附带下载的结果
     * @param success 是否下载成功（不包含解压）
     * @param bean 本次下载的bean回调过来，方便校验是否下载对象
     * @param tag 当前回调对象，已知会是否取消
     */
    void onDownloadSuccess(boolean success, RemoteZipBean bean, T tag);


    /**
     *  附带解压的结果
     * @param success 是否解压缩成功
     * @param bean 本次下载的bean回调过来，方便校验是否下载对象
     * @param tag 当前回调对象，已知会是否取消
     */
    void onUnZipSuccess(boolean success, RemoteZipBean bean, T tag);


    /**
     *
     * @param curLength 当前下载长度
     * @param totalLength 总长度
     * @param tag 当前回调对象，已知会是否取消
     * @param bean 回调对象
     * @param inDownload 是否在下载中
     * @param inUnzip 是否在解压中
     * @param isAsync 是已经在执行队列中（等待下载）
     */
    void onProgressChanged(long curLength, long totalLength, T tag, RemoteZipBean bean, boolean inDownload, boolean inUnzip, boolean isAsync);
}
