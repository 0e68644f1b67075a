/*
 * Serializable holder for a withdrawn amount and the user id it belongs to.
 */
package com.xiaofeng.xchat_core.redpacket.bean;

import java.io.Serializable;

/**
 * 提现信息
 */

public class CoreWithdrawRedSucceedInfo implements Serializable {
    private double packetNum;
    private long   uid;

    public double getPacketNum() {
        return packetNum;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Takes an int and widens it into the double field, so only whole amounts can be set through
     * this setter.
     */
    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
