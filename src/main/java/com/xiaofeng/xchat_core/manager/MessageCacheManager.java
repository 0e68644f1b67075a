/*
 * Keeps chat-room message state across a minimize: a list of messages to show, a list of cached
 * messages, the scroll position and the bottom and tip flags. minimize copies these in and sets
 * the minimized flag; while it is set, addMessageOnly routes each new message to one list.
 * userInRoom ends the minimized state but keeps the data for reading, and userExitRoom empties
 * both lists and resets the flags.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageCacheManager {

    private long roomId;
    private boolean isMinimize;

    private boolean isMsgBottom;
    private boolean isShowTip;
    /**
     * Both lists are CopyOnWriteArrayList, so a message can be added while another caller
     * iterates, since iteration runs over a snapshot.
     */
    private List<CoreChatRoomMessage> mCacheMessages;
    private List<CoreChatRoomMessage> mShowMessages;
    private int mLastPosition;

    /**
     * Creating both lists here keeps them non-null, which the copy methods rely on when they call
     * clear before any check.
     */
    public MessageCacheManager() {
        checkCacheMessage();
        checkShowMessage();
    }

    private void checkCacheMessage() {
        if (mCacheMessages == null) {
            this.mCacheMessages = new CopyOnWriteArrayList<>();
        }
    }

    private void checkShowMessage() {
        if (mShowMessages == null) {
            this.mShowMessages = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * 最小化时添加一个消息：消息列表在底部时加入显示列表，否则加入缓存列表
     */
    public void addMessageOnly(CoreChatRoomMessage message) {

        // Outside the minimized state the message is dropped, so only messages that arrive between
        // minimize and userInRoom or userExitRoom are kept.
        if (this.isMinimize) {
            // Example: minimized with isMsgBottom true, a message joins the show list; with false,
            // it joins the cache list.
            if (this.isMsgBottom) {
                checkShowMessage();
                if (mShowMessages != null) {
                    mShowMessages.add(message);
                }
                return;
            }
            checkCacheMessage();
            if (mCacheMessages != null) {
                mCacheMessages.add(message);
            }
        }
    }

    public void copyCacheMessage(List<CoreChatRoomMessage> messages) {
        // Clearing first makes the input replace the old contents; null or empty input leaves the
        // list empty. addAll copies elements, so later changes to the caller's list do not reach
        // this one.
        mCacheMessages.clear();
        if (EmptyUtils.isNotEmpty(messages)) {
            checkCacheMessage();
            mCacheMessages.addAll(messages);
        }
    }

    public void copyShowMessage(List<CoreChatRoomMessage> message) {

        mShowMessages.clear();
        if (EmptyUtils.isNotEmpty(message)) {
            checkShowMessage();
            mShowMessages.addAll(message);
        }
    }

    public List<CoreChatRoomMessage> getCacheMessages() {
        return mCacheMessages;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public long getRoomId() {
        return roomId;
    }

    public List<CoreChatRoomMessage> getShowMessages() {
        return mShowMessages;
    }

    public boolean isMinimize() {
        return isMinimize;
    }

    public boolean isMsgBottom() {
        return isMsgBottom;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    /**
     * The lists are filled before the minimized flag is set.
     */
    public void minimize(long roomId, List<CoreChatRoomMessage> cacheMessages, List<CoreChatRoomMessage> showMessages, boolean isMsgBottom, boolean isShowTip, int lastPosition) {
        this.roomId = roomId;
        copyCacheMessage(cacheMessages);
        copyShowMessage(showMessages);
        this.isMinimize = true;
        this.isMsgBottom = isMsgBottom;
        this.mLastPosition = lastPosition;
        this.isShowTip = isShowTip;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * 用户退出房间，重置缓存状态
     */
    public void userExitRoom() {
        // isMsgBottom resets to true, while a new instance starts with false. The lists are
        // emptied but kept as the same objects, so references returned earlier see them empty.
        isMinimize = false;
        this.mLastPosition = 0;
        isMsgBottom = true;
        isShowTip = false;
        if (mCacheMessages != null) {
            mCacheMessages.clear();
        }
        if (mShowMessages != null) {
            mShowMessages.clear();
        }
    }

    /**
     * 设置当前已经进入房间状态
     */
    public void userInRoom() {
        // Only the flag changes, so the lists and the last position stay readable after returning
        // to the room.
        this.isMinimize = false;
    }
}
