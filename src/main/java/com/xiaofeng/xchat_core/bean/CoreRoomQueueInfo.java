/*
 * Pairs one mic slot's info with the chat-room member on it; both fields are public, and either
 * may be null.
 */
package com.xiaofeng.xchat_core.bean;

/**
 * 麦序队列数据
 */
public class CoreRoomQueueInfo implements Cloneable{
    /**
     * 麦位信息
     */
    public CoreRoomMicInfo mRoomMicInfo;
    /**
     * 在麦位的成员
     */
    public CoreIMChatRoomMember mChatRoomMember;

    public CoreRoomQueueInfo(CoreRoomMicInfo roomMicInfo, CoreIMChatRoomMember chatRoomMember) {
        mRoomMicInfo = roomMicInfo;
        mChatRoomMember = chatRoomMember;
    }

    /**
     * Copies the pair through Object.clone, then replaces each non-null field with that field's
     * own clone() result; since the class is Cloneable, the catch only satisfies the checked
     * exception, and null fields stay null in the copy.
     */
    @Override
    public Object clone() {
        CoreRoomQueueInfo o = null;
        try {
            o = (CoreRoomQueueInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (o != null && mChatRoomMember != null) {
            o.mChatRoomMember = (CoreIMChatRoomMember) this.mChatRoomMember.clone();
        }
        if (o != null && mRoomMicInfo != null) {
            o.mRoomMicInfo = (CoreRoomMicInfo) this.mRoomMicInfo.clone();
        }
        return o;
    }

    @Override
    public String toString() {
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember=" + mChatRoomMember +
                '}';
    }
}
