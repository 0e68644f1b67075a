/*
 * Passes the music calls and the music volume straight to the RoomMusicManager singleton. The
 * microphone volume is written to the preferences and then handed to the RTC engine, and the
 * getter reads it back from the preferences only.
 */
package com.xiaofeng.xchat_core.player;

import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import java.util.Collections;

/**
 * Forwards to RoomMusicManager for the music and to the RTC engine for the microphone volume,
 * which it keeps in the preferences like the music volume.
 */
public class CorePlayerCoreImpl extends BaseCoreManager implements ICorePlayerCore {

    private static final String KEY_RECORDING_VOLUME = "room_recording_volume";
    /**
     * Returned when nothing has been saved yet, so a first reading gives full volume.
     */
    private static final int DEFAULT_RECORDING_VOLUME = 100;

    @Override
    public void addMusicToPlayerList(LocalMusicInfo localMusicInfo) {
        // A null song is dropped without error, since a one-element list cannot hold null.
        if (localMusicInfo != null) {
            // RoomMusicManager takes a list, so the single song goes in as an immutable
            // one-element list.
            RoomMusicManager.getInstance().addMusicToPlayerList(Collections.singletonList(localMusicInfo));
        }
    }

    @Override
    public int getCurrentVolume() {
        return RoomMusicManager.getInstance().getCurrentVolume();
    }

    @Override
    public void seekVolume(int volume) {
        RoomMusicManager.getInstance().seekVolume(volume);
    }

    @Override
    public int getCurrentRecordingVolume() {
        return SharedPrefs.getInt(KEY_RECORDING_VOLUME, DEFAULT_RECORDING_VOLUME);
    }

    @Override
    public void seekRecordingVolume(int volume) {
        // Saved first, so the getter reports the new value even though it never asks the engine;
        // the value is kept and passed on exactly as given.
        SharedPrefs.saveInt(KEY_RECORDING_VOLUME, volume);
        RtcEngineManager.get().adjustRecordingSignalVolume(volume);
    }
}
