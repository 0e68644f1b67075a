// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/** Records the microphone with MediaRecorder into a file in the app's cache folder. */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDurationSeconds;
    private final IAudioRecordCallback callback;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public AudioRecorder(Context context, RecordType recordType, int maxDurationSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDurationSeconds = maxDurationSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        destroyAudioRecorder();
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, UUID.randomUUID() + recordType.getFileSuffix());
        MediaRecorder mr = new MediaRecorder();
        recorder = mr;
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (recordType == RecordType.AAC) {
                mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            mr.setMaxDuration(maxDurationSeconds * 1000);
            mr.setOnInfoListener((r, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    callback.onRecordReachedMaxTime(maxDurationSeconds);
                    completeRecord(false);
                }
            });
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
            startTime = System.currentTimeMillis();
            callback.onRecordStart(file, recordType);
        } catch (Exception e) {
            destroyAudioRecorder();
            callback.onRecordFail();
        }
    }

    /** Stops recording; cancel deletes the file, otherwise the callback gets it. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        destroyAudioRecorder();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (stopped) {
            callback.onRecordSuccess(file, duration, recordType);
        } else {
            callback.onRecordFail();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getCurrentRecordMaxAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    /** Releases the recorder without any callback. */
    public void destroyAudioRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
