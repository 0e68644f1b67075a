/*
 * Snapshots a chat room message view: the cached messages, the shown messages, whether the view
 * sat at the bottom, whether a tip was showing, and the last position. The constructor and setters
 * store the given lists by reference, so later changes made to those lists elsewhere also appear
 * here.
 */
package com.xiaofeng.xchat_core.bean;

import java.util.List;

public class MessageCacheBean {
    private List<CoreChatRoomMessage> mCacheMessages;

    private List<CoreChatRoomMessage> mShowMessages;

    private boolean isMsgBottom;

    private boolean isShowTip;

    /**
     * A plain int with no range check; the class does not tie it to either list's size.
     */
    private int mLastPosition;

    /**
     * Leaves both lists null, both flags false and the position 0.
     */
    public MessageCacheBean() {}

    public MessageCacheBean(final List<CoreChatRoomMessage> mCacheMessages,
                            final List<CoreChatRoomMessage> mShowMessages,
                            final boolean isMsgBottom,
                            final boolean isShowTip,
                            final int mLastPosition) {
        this.mCacheMessages = mCacheMessages;
        this.mShowMessages = mShowMessages;
        this.isMsgBottom = isMsgBottom;
        this.isShowTip = isShowTip;
        this.mLastPosition = mLastPosition;
    }

    public boolean isMsgBottom() {
        return isMsgBottom;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public List<CoreChatRoomMessage> getmCacheMessages() {
        return mCacheMessages;
    }

    public List<CoreChatRoomMessage> getmShowMessages() {
        return mShowMessages;
    }

    public int getmLastPosition() {
        return mLastPosition;
    }

    public void setMsgBottom(final boolean msgBottom) {
        this.isMsgBottom = msgBottom;
    }

    public void setShowTip(final boolean showTip) {
        this.isShowTip = showTip;
    }

    public void setmCacheMessages(final List<CoreChatRoomMessage> mCacheMessages) {
        this.mCacheMessages = mCacheMessages;
    }

    public void setmLastPosition(final int mLastPosition) {
        this.mLastPosition = mLastPosition;
    }

    public void setmShowMessages(final List<CoreChatRoomMessage> mShowMessages) {
        this.mShowMessages = mShowMessages;
    }
}
