/*
 * Holds the display fields of one red envelope (the sender's avatar and nick, a description and an
 * int packet id) as a Serializable holder whose fields are set and read independently.
 */
package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

/**
 * 红包
 */
public class CoreSendRedEnvelopeBean implements Serializable {
    private String sendAvatar;
    private String sendNick;
    private String packetDesc;
    /**
     * An int, so ids above Integer.MAX_VALUE cannot be held.
     */
    private int packetId;

    public String getPacketDesc() {
        return packetDesc;
    }

    public int getPacketId() {
        return packetId;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setPacketDesc(String packetDesc) {
        this.packetDesc = packetDesc;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }
}
