/*
 * Holds one room entry as plain mutable fields: two separate long ids (roomId and uid), a title,
 * an avatar string and an int online count. FamilyDetailBean keeps a list of these. Nothing
 * validates the count, which reads 0 until set.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;

public class FamilyRoomBean implements Serializable {
    private String avatar;
    private int onlineNum;
    private long roomId;
    private String title;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
