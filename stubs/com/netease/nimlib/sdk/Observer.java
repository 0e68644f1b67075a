// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

/** Receives events registered through the observe* methods; called on the main thread. */
public interface Observer<T> {
    void onEvent(T event);
}
