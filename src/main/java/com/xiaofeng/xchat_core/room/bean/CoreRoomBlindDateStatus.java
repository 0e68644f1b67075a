/*
 * Carries a room's blind date status as a room id, mikeNo, a status code and a chooseLoverFormUser
 * String, all set and read without checks.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreRoomBlindDateStatus {
    private String chooseLoverFormUser;
    private int mikeNo;
    private long roomId;
    /**
     * The int fields read 0 when never set, so a status or mikeNo of 0 cannot be told apart from a
     * missing value.
     */
    private int status;

    public String getChooseLoverFormUser() {
        return this.chooseLoverFormUser;
    }

    public int getMikeNo() {
        return this.mikeNo;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setChooseLoverFormUser(String chooseLoverFormUser) {
        this.chooseLoverFormUser = chooseLoverFormUser;
    }

    public void setMikeNo(int mikeNo) {
        this.mikeNo = mikeNo;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
