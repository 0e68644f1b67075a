/*
 * Implements the player database interface by forwarding every call to the matching static method
 * of LocalMusicDbUtils. It holds no state of its own, so ordering and persistence rules come
 * entirely from that helper.
 */
package com.xiaofeng.xchat_core.player;

import com.xiaofeng.xchat_core.db.utils.LocalMusicDbUtils;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

public class CorePlayerDbCoreImpl extends BaseCoreManager implements ICorePlayerDbCore {

    /**
     * The two addToPlayerList overloads differ only in the argument handed on: a local id here, a
     * full LocalMusicInfo record below.
     */
    @Override
    public void addToPlayerList(long localId) {
        LocalMusicDbUtils.addToPlayerList(localId);
    }

    @Override
    public void addToPlayerList(LocalMusicInfo localMusicInfo) {
        LocalMusicDbUtils.addToPlayerList(localMusicInfo);
    }

    @Override
    public void deleteAllNotInPlayerList() {
        LocalMusicDbUtils.deleteAllNotInPlayerList();
    }

    @Override
    public void deleteFromPlayerList(long localId) {
        LocalMusicDbUtils.deleteFromPlayerList(localId);
    }

    @Override
    public boolean isExist(long localId) {
        return LocalMusicDbUtils.isExist(localId);
    }

    @Override
    public List<LocalMusicInfo> queryAllLocalMusicInfos() {
        return LocalMusicDbUtils.queryAllLocalMusicInfos();
    }

    /**
     * This calls the helper's player-list query, not the query for all records that
     * queryAllLocalMusicInfos uses, so the two methods can return different lists.
     */
    @Override
    public List<LocalMusicInfo> queryLocalMusicList() {
        return LocalMusicDbUtils.queryPlayerListLocalMusicInfos();
    }

    @Override
    public void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfos) {
        LocalMusicDbUtils.replaceAllLocalMusics(localMusicInfos);
    }

    @Override
    public LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        return LocalMusicDbUtils.requestLocalMusicInfoByLocalId(localId);
    }

    @Override
    public void updatePlayStatus(long localId, int playStatus) {
        LocalMusicDbUtils.updatePlayStatus(localId, playStatus);
    }
}
