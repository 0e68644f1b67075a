/*
 * Plays voice message files through a single process-wide MediaPlayer. playAudio stops and
 * releases the current player before it starts a new one. The player is cleared when playback
 * completes or fails, so isPlaying is true only for the path that is playing now. Every public
 * method synchronizes on the one shared instance.
 */
package com.xiaofeng.msgChat.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays the voice messages of the chats, one at a time.
 */
public final class MessageAudioCControl {

    private static MessageAudioCControl sInstance;

    public static synchronized MessageAudioCControl getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if (sInstance == null) {
            sInstance = new MessageAudioCControl(context);
        }
        return sInstance;
    }

    private final Context mContext;
    private MediaPlayer mPlayer;
    private String mPlayingPath;

    private MessageAudioCControl(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an activity.
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Plays the file at path, stopping what played before.
     */
    public synchronized void playAudio(String path) {
        stopAudio();
        if (path == null) {
            return;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            // On completion, stopAudio releases the player and clears the path, so isPlaying turns
            // false by itself.
            player.setOnCompletionListener(mp -> stopAudio());
            // prepare() is synchronous and blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
            // The fields are set only after start() succeeds, so a failed start never marks a path
            // as playing.
            mPlayer = player;
            mPlayingPath = path;
        } catch (Exception e) {
            e.printStackTrace();
            stopAudio();
        }
    }

    public synchronized boolean isPlaying(String path) {
        return mPlayer != null && path != null && path.equals(mPlayingPath);
    }

    public synchronized void stopAudio() {
        if (mPlayer != null) {
            try {
                // stop() throws IllegalStateException in some player states; release() still runs
                // afterwards.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingPath = null;
    }
}
