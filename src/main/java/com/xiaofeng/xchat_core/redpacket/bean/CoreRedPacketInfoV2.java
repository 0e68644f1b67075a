/*
 * Serializable data holder for a red packet: its name, an amount as a double, an integer type, a
 * user id and a needAlert flag. The getters and setters read and write the fields directly, with
 * no checks and no defaults beyond Java's null, 0 and false.
 */
package com.xiaofeng.xchat_core.redpacket.bean;

import java.io.Serializable;

/**
 * 去赚钱红包信息
 */
public class CoreRedPacketInfoV2 implements Serializable {
    private String packetName;
    private double packetNum;
    private int    type;
    private long   uid;
    private boolean needAlert;

    public String getPacketName() {
        return packetName;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
