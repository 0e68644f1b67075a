/*
 * Serializable data holder for one anchor's call details: the uid, nick, avatar and gender, a call
 * id and a video price. It has no logic, and each field is read and written only through its plain
 * getter and setter pair.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

public class CoreAnchorBean implements Serializable {
    private String avatar;
    private long callId;
    private int gender;
    private String nick;
    private long uid;
    /**
     * Stored as an int with no unit or bounds check, so any value passed to setVideoPrice comes
     * back unchanged from getVideoPrice.
     */
    private int videoPrice;

    public String getAvatar() {
        return avatar;
    }

    public long getCallId() {
        return callId;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }
}
