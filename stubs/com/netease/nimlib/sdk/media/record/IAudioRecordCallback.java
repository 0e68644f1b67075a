// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

/** Recording events of AudioRecorder. */
public interface IAudioRecordCallback {
    void onRecordStart(File audioFile, RecordType recordType);

    /** duration in milliseconds. */
    void onRecordSuccess(File audioFile, long duration, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** maxTime in seconds; the recording so far is then completed. */
    void onRecordReachedMaxTime(int maxTime);
}
