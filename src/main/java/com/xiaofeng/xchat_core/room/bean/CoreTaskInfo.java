/*
 * Holds one task entry as plain fields with getters and setters: its dutyId, dutyName, goldAmount
 * and udStatus. Nothing here checks or derives any value.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreTaskInfo {
    private int dutyId;
    private String dutyName;
    private int goldAmount;
    /**
     * Kept as a raw int; no code here maps its values to meanings.
     */
    private int udStatus;

    public int getDutyId() {
        return dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public int getUdStatus() {
        return udStatus;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public void setUdStatus(int udStatus) {
        this.udStatus = udStatus;
    }
}
