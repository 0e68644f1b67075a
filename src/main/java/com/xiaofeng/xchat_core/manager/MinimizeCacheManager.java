/*
 * Combines two caches for a minimized room. Message state is delegated to a MessageCacheManager
 * created on first use, and lucky bag records are kept here in a map keyed by room id, plus the
 * entry saved last. userExitRoom resets the message state and then clears the bag map and the last
 * entry.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.LuckyBagEntryItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间最小化时的缓存管理类
 */
public class MinimizeCacheManager {

    /**
     * Use only through getMessageCacheManager, which creates it on demand.
     */
    private MessageCacheManager mCacheManager;

    /**
     * Every message method goes through this, so callers never meet a null delegate.
     */
    private MessageCacheManager getMessageCacheManager() {
        if (mCacheManager == null) {
            mCacheManager = new MessageCacheManager();
        }
        return mCacheManager;
    }

    /**
     * 超级红包缓存
     */
    private Map<Long, LuckyBagEntryItemBean> mSuperLuckyBagMap;
    /**
     * Set only by saveLastLuckyBag and cleared by clearLastLuckyBagInfo or userExitRoom;
     * saveSuperLuckyBagMap leaves it alone.
     */
    private LuckyBagEntryItemBean mLastLuckyBagInfo;

    private void initSuperLuckyBagMap() {
        if (mSuperLuckyBagMap == null) {
            this.mSuperLuckyBagMap = new HashMap<>();
        }
    }

    /**
     * 最小化时添加一个消息到缓存中
     */
    public void addMessageOnly(CoreChatRoomMessage message) {

        getMessageCacheManager().addMessageOnly(message);
    }

    public void clearLastLuckyBagInfo() {
        this.mLastLuckyBagInfo = null;
    }

    /**
     * The map is emptied but kept, so once created the getter keeps returning the same non-null
     * map.
     */
    public void clearSuperLuckyBagMap() {
        if (mSuperLuckyBagMap != null) {
            mSuperLuckyBagMap.clear();
        }
    }

    public List<CoreChatRoomMessage> getCacheMessages() {
        return getMessageCacheManager().getCacheMessages();
    }

    public LuckyBagEntryItemBean getLastLuckyBagInfo() {
        return mLastLuckyBagInfo;
    }

    public int getLastPosition() {
        return getMessageCacheManager().getLastPosition();
    }

    public long getRoomId() {
        return getMessageCacheManager().getRoomId();
    }

    public List<CoreChatRoomMessage> getShowMessages() {
        return getMessageCacheManager().getShowMessages();
    }

    /**
     * Null until a bag is saved or a non-empty map is given.
     */
    public Map<Long, LuckyBagEntryItemBean> getSuperLuckyBagMap() {
        return mSuperLuckyBagMap;
    }

    public boolean isMinimize() {
        return getMessageCacheManager().isMinimize();
    }

    public boolean isMsgBottom() {
        return getMessageCacheManager().isMsgBottom();
    }

    public boolean isShowTip() {
        return getMessageCacheManager().isShowTip();
    }

    public void minimize(long roomId, List<CoreChatRoomMessage> cacheMessages, List<CoreChatRoomMessage> showMessages, boolean isMsgBottom, boolean isShowTip, int lastPosition) {
        getMessageCacheManager().minimize(roomId, cacheMessages, showMessages, isMsgBottom, isShowTip, lastPosition);
    }

    public void receiveSuperLuckyBag() {

    }

    /**
     * The map is keyed by room id, so a new bag replaces any earlier one for that room. Example:
     * saving bag 7 and then bag 9 for room 100 leaves {100 -> bag 9}, and the last entry is bag 9.
     */
    public void saveLastLuckyBag(long roomId, long luckyBagId) {
        initSuperLuckyBagMap();
        // The second constructor argument is passed as 0L.
        LuckyBagEntryItemBean luckyBagEntryItemBean = new LuckyBagEntryItemBean(roomId, 0L, luckyBagId);
        if (mSuperLuckyBagMap != null) {
            mSuperLuckyBagMap.put(roomId, luckyBagEntryItemBean);
        }
        this.mLastLuckyBagInfo = luckyBagEntryItemBean;
    }

    public void saveSuperLuckyBagMap(Map<Long, LuckyBagEntryItemBean> superLuckyBagMap) {
        // A null or empty map is ignored and the stored entries stay; otherwise the stored map is
        // cleared and refilled, so it holds the given entries in this class's own HashMap, not the
        // caller's map.
        if (superLuckyBagMap != null && superLuckyBagMap.size() > 0) {
            initSuperLuckyBagMap();
            this.mSuperLuckyBagMap.clear();
            for (Long key : superLuckyBagMap.keySet()) {
                this.mSuperLuckyBagMap.put(key, superLuckyBagMap.get(key));
            }
        }
    }

    public void setRoomId(long roomId) {
        getMessageCacheManager().setRoomId(roomId);
    }

    /**
     * 用户退出房间，清除缓存
     */
    public void userExitRoom() {
        // The message state is reset first, then the map is emptied and the last bag cleared.
        getMessageCacheManager().userExitRoom();
        clearSuperLuckyBagMap();
        clearLastLuckyBagInfo();
    }

    /**
     * Unlike userExitRoom, this leaves the bag map and the last bag in place.
     */
    public void userInRoom() {
        getMessageCacheManager().userInRoom();
    }
}
