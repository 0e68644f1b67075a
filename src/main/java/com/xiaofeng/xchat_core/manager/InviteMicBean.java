/*
 * Mutable pair of a mic position and an invitee nickname, set on construction and changed through
 * setters, with no range or null checks.
 */
package com.xiaofeng.xchat_core.manager;

public class InviteMicBean {

    /**
     * 邀请麦位置
     */
    private int micPos;
    /**
     * 被邀请人昵称
     */
    private String nickName;

    public InviteMicBean(int micPos, String nickName) {
        this.micPos = micPos;
        this.nickName = nickName;
    }

    public int getMicPos() {
        return micPos;
    }

    public String getNickName() {
        return nickName;
    }

    public void setMicPos(int micPos) {
        this.micPos = micPos;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
