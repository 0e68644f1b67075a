/*
 * Wraps one NIM AudioPlayer built in the constructor from a context, path and listener. play
 * starts it on the music stream, setDataSource swaps the file, and release stops playback before
 * detaching the listener.
 */
package com.xiaofeng.xchat_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

public class CoreAudioPlayManager {
    private AudioPlayer mPlayer;

    public CoreAudioPlayManager(Context context, String path, OnPlayListener onPlayListener) {
        mPlayer = new AudioPlayer(context, path, onPlayListener);
    }

    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        } else {
            return false;
        }

    }

    public void play() {
        mPlayer.start(AudioManager.STREAM_MUSIC);
    }

    public void release() {
        if (isPlaying()) {
            stopPlay();
        }
        // The player is set by the constructor, so no null check guards this call.
        mPlayer.setOnPlayListener(null);
    }

    public void seekTo(int progress) {
        mPlayer.seekTo(progress);
    }

    public void setDataSource(String dataSource) {
        mPlayer.setDataSource(dataSource);
    }
    public void stopPlay() {
        mPlayer.stop();
    }

}
