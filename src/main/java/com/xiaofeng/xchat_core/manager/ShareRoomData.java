/*
 * Holds a follow flag and the user's member state for a shared room in one lazily created instance
 * that any caller can read or change.
 */
package com.xiaofeng.xchat_core.manager;

public class ShareRoomData {

    /**
     * Boxed, so it stays null until setFollow is called.
     */
    private Boolean isFollow;
    /**
     * Starts at 0, which is MEMBER_STATUS_NOT_JOIN, until it is set.
     */
    private int mMemberState;

    private static ShareRoomData INSTANCE;

    //用户状态
    public static final int MEMBER_STATUS_NOT_JOIN = 0;    // 未申请
    public static final int MEMBER_STATUS_APPLY = 1;    // 审核中
    public static final int MEMBER_STATUS_JOIN = 2;    // 成员

    private ShareRoomData() {
    }

    public static ShareRoomData getInstance() {
        if (INSTANCE == null) {
            synchronized (ShareRoomData.class) {
                // The second check inside the lock stops a thread that waited on it from creating
                // another instance.
                if (INSTANCE == null) {
                    INSTANCE = new ShareRoomData();
                }
            }
        }
        return INSTANCE;
    }

    public Boolean getFollow() {
        return isFollow;
    }

    public int getMemberState() {
        return mMemberState;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public void setMemberState(int memberState) {
        mMemberState = memberState;
    }
}
