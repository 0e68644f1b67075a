package com.xiaofeng.xchat_core.player;

import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

import java.util.List;

/**
 * The stored songs of the device and the player list among them.
 */
public interface ICorePlayerDbCore extends BaseCore {

    void addToPlayerList(long localId);

    void addToPlayerList(LocalMusicInfo localMusicInfo);

    void deleteAllNotInPlayerList();

    void deleteFromPlayerList(long localId);

    boolean isExist(long localId);

    List<LocalMusicInfo> queryAllLocalMusicInfos();

    /**
     * The songs of the player list.
     */
    List<LocalMusicInfo> queryLocalMusicList();

    void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfos);

    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);

    void updatePlayStatus(long localId, int playStatus);
}
