/*
 * Carries one lucky bag record: the sender (uid, nick, avatar), the room it belongs to, and its
 * amounts and counts. The fields are filled key by key from a JSON payload in parseData, or
 * through the setters. getShowRoomId chooses which room id to display and prefers uniqueRoomId
 * over roomId.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

public class CoreLuckyBagAttachment extends CoreIMCustomAttachment implements Serializable {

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
    /**
     * This class's own type field, which getType reads; setType and parseData (from the payload's
     * "type" key) write it.
     */
    private int type;
    private long uid;
    private long uniqueRoomId;
    private long serverTime;

    /**
     * CoreLuckyBagAnimAttachment uses this constructor, creating one entry per array element and
     * calling parseData on it directly.
     */
    public CoreLuckyBagAttachment() {
    }

    public CoreLuckyBagAttachment(int first, int second) {
        super(first, second);
    }

    public long getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getAwardGoldNum() {
        return awardGoldNum;
    }

    public long getBlessingBagId() {
        return blessingBagId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNick() {
        return nick;
    }

    public int getNumber() {
        return number;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * 如果uniqueRoomId>0则为uniqueRoomId，否则为roomId
     */
    public long getShowRoomId() {
        // Only a positive uniqueRoomId wins: uniqueRoomId 8001 with roomId 12 gives 8001, while
        // uniqueRoomId 0 (the value on a fresh object when the key is absent) gives 12.
        if (uniqueRoomId > 0) {
            return uniqueRoomId;
        } else {
            return roomId;
        }
    }

    @Override
    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public long getUniqueRoomId() {
        return uniqueRoomId;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An empty payload leaves every field at its current value; otherwise each field is read
        // by key, with each fastjson Long or Integer unboxed into its primitive field.
        if (EmptyUtils.isNotEmpty(data)) {
            amount = data.getLong("amount");
            avatar = data.getString("avatar");
            awardGoldNum = data.getLong("awardGoldNum");
            blessingBagId = data.getLong("blessingBagId");
            createTime = data.getString("createTime");
            msgId = data.getString("msgId");
            nick = data.getString("nick");
            number = data.getInteger("number");
            roomId = data.getLong("roomId");
            // uniqueRoomId is read only when its key exists, so it otherwise keeps its current
            // value (0 on a fresh object), and getShowRoomId then falls back to roomId.
            if (data.containsKey("uniqueRoomId")) {
                uniqueRoomId = data.getLong("uniqueRoomId");
            }
            roomTitle = data.getString("roomTitle");
            roomUid = data.getLong("roomUid");
            type = data.getInteger("type");
            uid = data.getLong("uid");
            // serverTime is optional in the same way and stays 0 on a fresh object when the key is
            // missing.
            if(data.containsKey("serverTime")){
                serverTime = data.getLong("serverTime");
            }
        }
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAwardGoldNum(long awardGoldNum) {
        this.awardGoldNum = awardGoldNum;
    }

    public void setBlessingBagId(long blessingBagId) {
        this.blessingBagId = blessingBagId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
