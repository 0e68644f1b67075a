/*
 * Pairs one GameMenuBean with a list of CoreHomeRoom entries. The game getters fall back to 0 or
 * "" when no game is set. The room getters pick a list entry at random on each call and return 0
 * when the list is empty or the picked entry is null.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;
import java.util.Random;

@Keep
public class GameBannerBean {

    private GameMenuBean mGameBean;

    private List<CoreHomeRoom> mRoomList;

    public GameBannerBean() {
    }

    public int getGameId() {
        if (mGameBean != null) {
            return mGameBean.getGameId();
        } else {
            return 0;
        }
    }

    public String getImageUrl() {
        if (mGameBean != null) {
            return mGameBean.getGameIconUrl();
        } else {
            return "";
        }
    }

    /**
     * Returns a value from min up to but not including max. For example, getRandom(2, 5) gives 2,
     * 3 or 4. When max is not above min, min is returned, so getRandom(2, 2) gives 2 without
     * touching Random.
     */
    public int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return new Random().nextInt(max - min) + min;
    }

    public long getRoomId() {
        if (EmptyUtils.isNotEmpty(mRoomList)) {
            // The upper bound passed is size - 1. For size 1 this gives getRandom(0, 0), so the
            // index is 0. For size 3 the index is 0 or 1.
            CoreRoomInfo info = mRoomList.get(getRandom(0, mRoomList.size() - 1));
            // A null entry in the list yields 0 rather than an exception.
            if (info != null) {
                return info.getRoomId();
            }
        }
        return 0;
    }

    public long getRoomUid() {
        if (EmptyUtils.isNotEmpty(mRoomList)) {
            // The index is drawn again here, independently of getRoomId, so the results of the two
            // calls need not come from the same room.
            CoreRoomInfo info = mRoomList.get(getRandom(0, mRoomList.size() - 1));
            if (info != null) {
                return info.getUid();
            }
        }
        return 0;
    }

    public void setGameBean(GameMenuBean mGameBean) {
        this.mGameBean = mGameBean;
    }

    public void setRoomList(List<CoreHomeRoom> mRoomList) {
        this.mRoomList = mRoomList;
    }

    public GameBannerBean(GameMenuBean mGameBean, List<CoreHomeRoom> mRoomList) {
        this.mGameBean = mGameBean;
        this.mRoomList = mRoomList;
    }
}
