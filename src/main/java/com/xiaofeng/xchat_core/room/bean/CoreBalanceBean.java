/*
 * Serializable record of a message exchanged between a sender uid and a receiver uid, with an
 * integer type code and an isEnoughPlay flag. The values are only stored and returned, never
 * checked against each other.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

public class CoreBalanceBean implements Serializable {
    /**
     * 消息
     */
    private String message;
    private int recvUid;
    private int sendUid;
    private int type;
    /**
     * Because the name starts with "is", its accessors are isEnoughPlay and setEnoughPlay rather
     * than getIsEnoughPlay; it defaults to false.
     */
    private boolean isEnoughPlay;

    public String getMessage() {
        return message;
    }


    public int getRecvUid() {
        return recvUid;
    }

    public int getSendUid() {
        return sendUid;
    }

    public int getType() {
        return type;
    }

    public boolean isEnoughPlay() {
        return isEnoughPlay;
    }

    public void setEnoughPlay(boolean enoughPlay) {
        isEnoughPlay = enoughPlay;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecvUid(int recvUid) {
        this.recvUid = recvUid;
    }

    public void setSendUid(int sendUid) {
        this.sendUid = sendUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
