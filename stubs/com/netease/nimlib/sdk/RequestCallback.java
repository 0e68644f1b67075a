// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

/** Result of an asynchronous call; called on the main thread. */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
