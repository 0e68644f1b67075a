/*
 * Holds a room's playback state: the music item being played, a local id and a start position,
 * each replaceable through setters.
 */
package com.xiaofeng.xchat_core.bean;

import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;

/**
 * 房间音乐信息
 */
public class RoomMusicInfo {
    private LocalMusicInfo mPlayMusicInfo;
    private long mCurrentLocalId;
    private int mStartPos;

    public RoomMusicInfo() {

    }

    public long getCurrentLocalId() {
        return mCurrentLocalId;
    }

    public LocalMusicInfo getPlayMusicInfo() {
        return mPlayMusicInfo;
    }

    public int getStartPos() {
        return mStartPos;
    }

    /**
     * Only the start position returns to zero; the music item and the local id keep their values.
     */
    public void resetMusicInfo() {
        mStartPos = 0;
    }

    public void setCurrentLocalId(long currentLocalId) {
        mCurrentLocalId = currentLocalId;
    }

    public void setPlayMusicInfo(LocalMusicInfo playMusicInfo) {
        mPlayMusicInfo = playMusicInfo;
    }

    public void setStartPos(int startPos) {
        mStartPos = startPos;
    }

    public RoomMusicInfo(LocalMusicInfo playMusicInfo, long currentLocalId, int startPos) {
        mPlayMusicInfo = playMusicInfo;
        mCurrentLocalId = currentLocalId;
        mStartPos = startPos;
    }
}
