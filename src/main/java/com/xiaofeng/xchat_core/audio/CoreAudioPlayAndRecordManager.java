/*
 * Keeps one lazily created shared instance that holds the NIM AudioPlayer and AudioRecorder built
 * most recently. getAudioPlayer and getAudioRecorder replace the held object and return it. play,
 * seekTo, stopPlay and getCurrentRecordMaxAmplitude then use that object without a null check, so
 * the matching getter must run first. startRecord, stopRecord, isPlaying and release do nothing to
 * an object that was never built.
 */
package com.xiaofeng.xchat_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

public class CoreAudioPlayAndRecordManager {
    private static CoreAudioPlayAndRecordManager mAudioPlayManager;
    private AudioPlayer mPlayer;
    private AudioRecorder mRecorder;

    private CoreAudioPlayAndRecordManager() {
    }

    /**
     * Builds the instance on the first call and returns that same one on every later call.
     */
    public static CoreAudioPlayAndRecordManager getInstance() {
        if (mAudioPlayManager == null) {
            mAudioPlayManager = new CoreAudioPlayAndRecordManager();
        }
        return mAudioPlayManager;
    }


    public AudioPlayer getAudioPlayer(Context context, String path, OnPlayListener onPlayListener) {
        mPlayer = new AudioPlayer(context, path, onPlayListener);
        return mPlayer;
    }

    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback audioCallback) {
        // Always records AAC whatever the caller wants, and replaces any recorder held before.
        mRecorder = new AudioRecorder(context, RecordType.AAC, 63, audioCallback);
        return mRecorder;
    }

    public int getCurrentRecordMaxAmplitude(Context context, RecordType type, int maxRecordTime, IAudioRecordCallback audioCallback) {
        return mRecorder.getCurrentRecordMaxAmplitude();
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

    /**
     * Stops playback if it is running, then clears the listener so no further play callbacks
     * arrive; the player itself stays held.
     */
    public void release() {
        if (isPlaying()) {
            stopPlay();
        }
        if (mPlayer != null) {
            mPlayer.setOnPlayListener(null);
        }

    }

    public void seekTo(int progress) {
        mPlayer.seekTo(progress);
    }

    public void startRecord() {
        if (mRecorder != null) {
            // A recording already in progress is completed with true and the recorder destroyed
            // before the new start.
            if (mRecorder.isRecording()) {
                mRecorder.completeRecord(true);
                mRecorder.destroyAudioRecorder();
            }
            mRecorder.startRecord();
        }
    }


    public void stopPlay() {
        mPlayer.stop();
    }

    public void stopRecord(boolean cancel) {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.completeRecord(cancel);
        }
    }
}
