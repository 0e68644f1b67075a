/*
 * Holds one pair record between a sender uid and a receiver uid, with experience, level, an int
 * status, and create and update times stored as longs. It is filled from JSON or through setters.
 * Every field is a primitive, so unset values read as 0, never null.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class UserHomePageCpUserInfo {

    private long id;
    private long senderUid;
    private long receiverUid;
    private long cpExperience;
    /**
     * Kept as a long here, while UserHomePageCpBean stores its cpLevel as an int. Copying between
     * the two needs a narrowing cast.
     */
    private long cpLevel;
    /**
     * The only int field; nothing here maps its numbers to meanings.
     */
    private int status;
    /**
     * Stored as the raw long from JSON; no unit or time zone is applied here.
     */
    private long createTime;
    private long updateTime;

    public UserHomePageCpUserInfo() {
    }

    public long getCpExperience() {
        return cpExperience;
    }

    public long getCpLevel() {
        return cpLevel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getReceiverUid() {
        return receiverUid;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCpExperience(long cpExperience) {
        this.cpExperience = cpExperience;
    }

    public void setCpLevel(long cpLevel) {
        this.cpLevel = cpLevel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Every field uses optLong or optInt, so a missing or non-numeric key gives 0. A number inside
     * a string, such as "12", is coerced to 12. A rejected object leaves all eight fields at 0.
     */
    public UserHomePageCpUserInfo(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            id = jsonObject.optLong("id");
            senderUid = jsonObject.optLong("senderUid");
            receiverUid = jsonObject.optLong("receiverUid");
            cpExperience = jsonObject.optLong("cpExperience");
            cpLevel = jsonObject.optLong("cpLevel");
            status = jsonObject.optInt("status");
            createTime = jsonObject.optLong("createTime");
            updateTime = jsonObject.optLong("updateTime");
        }
    }
}
