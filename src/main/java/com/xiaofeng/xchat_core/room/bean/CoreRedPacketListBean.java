/*
 * Describes one red packet entry as a serializable bean of plain fields with matching getters and
 * setters, none of which check or transform values.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

public class CoreRedPacketListBean implements Serializable {
    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String avatar;
    long createTime;
    int hariType;
    String nick;
    int number;
    /**
     * Held as int here, so an unset value reads 0, unlike the Object-typed receive in
     * CoreRedPacketDetailBean.PacketDTODTO, which reads null.
     */
    int receive;
    String redId;
    String remarks;
    long roomId;
    /**
     * totalAmount and number are independent ints; nothing here checks that either is positive or
     * ties one to the other.
     */
    int totalAmount;
    int type;
    /**
     * Numeric fields default to 0 and String fields to null until their setters run.
     */
    long uid;

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHariType() {
        return this.hariType;
    }

    public void setHariType(int hariType) {
        this.hariType = hariType;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getReceive() {
        return this.receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public String getRedId() {
        return this.redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
