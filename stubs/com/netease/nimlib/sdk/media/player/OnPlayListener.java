// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.media.player;

/** Playback events of AudioPlayer, on the main thread. */
public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    /** Playback was stopped before the end. */
    void onInterrupt();

    void onError(String error);
}
