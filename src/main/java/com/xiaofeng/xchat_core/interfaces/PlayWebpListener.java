/*
 * Start and end callbacks for playback, each tagged with an integer type.
 */
package com.xiaofeng.xchat_core.interfaces;

public interface PlayWebpListener {

    public void onPlayStart(int webpType);
    public void onPlayEnd(int webpType);

}
