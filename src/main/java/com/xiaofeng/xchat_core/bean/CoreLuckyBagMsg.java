/*
 * Maps one fastjson object describing a room lucky-bag event onto plain fields, reading each key
 * by name. The no-argument constructor and setters allow the same fields to be filled manually
 * instead.
 */
package com.xiaofeng.xchat_core.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

public class CoreLuckyBagMsg {

    private long amount;
    private String avatar;
    private long awardGoldNum;
    private long blessingBagId;
    private String createTime;
    private String msgId;
    private String nick;
    private int number;
    private long roomId;
    private String roomTitle;
    private long roomUid;
    private int type;
    private long uid;

    /**
     * Leaves every numeric field at 0 and every string at null, so setters must fill whatever the
     * caller needs.
     */
    public CoreLuckyBagMsg() {

    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getAwardGoldNum() {
        return awardGoldNum;
    }

    public void setAwardGoldNum(long awardGoldNum) {
        this.awardGoldNum = awardGoldNum;
    }

    public long getBlessingBagId() {
        return blessingBagId;
    }

    public void setBlessingBagId(long blessingBagId) {
        this.blessingBagId = blessingBagId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * fastjson's getLong and getInteger return boxed values that are null for missing keys.
     * Unboxing them into the primitive fields then throws NullPointerException, so every numeric
     * key (amount, awardGoldNum, blessingBagId, number, roomId, roomUid, type, uid) must be
     * present. String keys that are missing simply leave null. When EmptyUtils.isNotEmpty rejects
     * the object, every field keeps its default of 0 or null.
     */
    public CoreLuckyBagMsg(JSONObject jsonObject) {

        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.amount = jsonObject.getLong("amount");
            this.avatar = jsonObject.getString("avatar");
            this.awardGoldNum = jsonObject.getLong("awardGoldNum");
            this.blessingBagId = jsonObject.getLong("blessingBagId");
            this.createTime = jsonObject.getString("createTime");
            this.msgId = jsonObject.getString("msgId");
            this.nick = jsonObject.getString("nick");
            this.number = jsonObject.getInteger("number");
            this.roomId = jsonObject.getLong("roomId");
            this.roomTitle = jsonObject.getString("roomTitle");
            this.roomUid = jsonObject.getLong("roomUid");
            this.type = jsonObject.getInteger("type");
            this.uid = jsonObject.getLong("uid");
        }

    }

}
