/*
 * Implements VideoChatListener and holds a final VideoChatViewActivity reference. It declares
 * nothing beyond its constructor.
 */
package com.synenix.xy.activity;

import listener.VideoChatListener;

public final class VideoChatViewBinder implements VideoChatListener {

    public final VideoChatViewActivity videoChatActivity;

    public VideoChatViewBinder(VideoChatViewActivity videoChatActivity) {
        this.videoChatActivity = videoChatActivity;
    }

}
