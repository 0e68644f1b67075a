/*
 * Bundles one request with the client that sends it and the handlers attached to it; TaskFuture
 * reaches the cancellation handler through this object when the request is cancelled.
 */
package core;

import net.zallario.ProgressListener;
import net.zallario.ResultCallback;

import okhttp3.OkHttpClient;

/**
 * What a running request needs beside the request itself: the client that sends it, and the
 * callback, progress listener and cancellation handler given to it.
 */
public class TaskContext<T1 extends BaseRequest, T2 extends ServiceResult> {
    private final OkHttpClient client;
    private final T1 request;
    /**
     * Null until setCallback is called, so any reader must allow for a missing callback.
     */
    private ResultCallback<T1, T2> callback;
    private ProgressListener<T1> progressListener;
    /**
     * Starts as a fresh handler, so getCancellationHandler returns non-null until a caller
     * replaces it; TaskFuture.cancel calls cancel() on whatever handler is held here at that
     * moment.
     */
    private CancellationHandler cancellationHandler = new CancellationHandler();

    public TaskContext(OkHttpClient client, T1 request) {
        this.client = client;
        this.request = request;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public T1 getRequest() {
        return request;
    }

    public ResultCallback<T1, T2> getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback<T1, T2> callback) {
        this.callback = callback;
    }

    public ProgressListener<T1> getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener<T1> progressListener) {
        this.progressListener = progressListener;
    }

    public CancellationHandler getCancellationHandler() {
        return cancellationHandler;
    }

    public void setCancellationHandler(CancellationHandler cancellationHandler) {
        this.cancellationHandler = cancellationHandler;
    }
}
