/*
 * Models one blessing bag (福袋) parsed from a JSON object: ids, counts, gold amounts, status,
 * timestamps, and the owner's nick and avatar. The JSON constructor fills every field with
 * optLong, optInt or optString, so a missing key becomes 0 or an empty string. It also derives a
 * formatted copy of the received gold through CommonKt.formatNumber. BlessingRecordBean builds one
 * from its nested object and reads id, uid, type, status, expire time, nick and avatar through
 * these getters. The room and user getters prefer the unique ids when those are positive.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.msgChat.utils.CommonKt;

import org.json.JSONObject;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

/**
 * <p>福袋信息</p>
 */
public class BlessingBagBean {
    private long id;
    private long uid;
    private int number;
    private long amount;
    private String totalGold;
    private String receiveNumber;
    private long backGold;
    private int type;
    private int status;
    private long roomId;
    private long uniqueUserId;
    private long uniqueRoomId;
    private int remarks;
    private long expireTime;
    private long createTime;
    private long updateTime;
    private String gold;

    private long receivedGold;  //领取的金额
    private String nick;
    private long erbanNo;
    private String avatar;
    private String formattedReceivedGold;
    public BlessingBagBean(){}
    public BlessingBagBean(JSONObject obj){
        if (EmptyUtils.isNotEmpty(obj)) {
            id = obj.optLong("id");
            uid = obj.optLong("uid");
            number = obj.optInt("number");
            amount = obj.optLong("amount");
            // The receive count comes from the JSON key getNumber and is kept as a string,
            // unparsed.
            receiveNumber = obj.optString("getNumber");
            totalGold = obj.optString("totalGold");
            backGold = obj.optLong("backGold");
            type = obj.optInt("type");
            status = obj.optInt("status");
            roomId = obj.optLong("roomId");
            uniqueUserId = obj.optLong("uniqueUserId");
            uniqueRoomId = obj.optLong("uniqueRoomId");
            remarks = obj.optInt("remarks");
            expireTime = obj.optLong("expireTime");
            createTime = obj.optLong("createTime");
            updateTime = obj.optLong("updateTime");
            // The received amount is read from key getGold. It must be set before the formatted
            // copy below is computed from it.
            receivedGold = obj.optLong("getGold");
            nick = obj.optString("nick");
            erbanNo = obj.optLong("erbanNo");
            erbanNo = obj.optLong("erbanNo");
            erbanNo = obj.optLong("erbanNo");
            avatar = obj.optString("avatar");
            // Computed once here from the already parsed receivedGold, which is why it follows the
            // getGold read.
            formattedReceivedGold = CommonKt.formatNumber(receivedGold);
            gold = obj.optString("gold");
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBackGold() {
        return backGold;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
    public String getReceiveNumber() {
        return receiveNumber;
    }

    public String getGold() {
        return gold;
    }

    public long getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    /**
     * Returns the unique room id when it is positive, otherwise the plain roomId. For example,
     * uniqueRoomId 0 and roomId 8123 return 8123.
     */
    public long getRoomId() {
        return (uniqueRoomId > 0) ? uniqueRoomId : roomId;
    }

    /**
     * Falls back to erbanNo, not uid, when uniqueUserId is zero or negative. For example,
     * uniqueUserId 0 and erbanNo 42 give 42.
     */
    public long getUserId() {
        return (uniqueUserId > 0) ? uniqueUserId : erbanNo;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalGold() {
        return totalGold;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }
}
