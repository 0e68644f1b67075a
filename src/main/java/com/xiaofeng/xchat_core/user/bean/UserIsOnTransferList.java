/*
 * Plain holder pairing a user id with an on/off flag, whose getter and setter are named getIsOn
 * and setIsOn.
 */
package com.xiaofeng.xchat_core.user.bean;

public class UserIsOnTransferList {
    private boolean isOn;
    private long uid;

    public boolean getIsOn() {
        return isOn;
    }

    public long getUid() {
        return uid;
    }

    public void setIsOn(boolean on) {
        isOn = on;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
