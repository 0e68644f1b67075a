package com.xiaofeng.xchat_core.player;

import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * The room music player as the volume dialog and the song lists see it.
 */
public interface ICorePlayerCore extends BaseCore {

    void addMusicToPlayerList(LocalMusicInfo localMusicInfo);

    /**
     * Music volume, 0 to 100.
     */
    int getCurrentVolume();

    void seekVolume(int volume);

    /**
     * Microphone volume, 0 to 100.
     */
    int getCurrentRecordingVolume();

    void seekRecordingVolume(int volume);
}
