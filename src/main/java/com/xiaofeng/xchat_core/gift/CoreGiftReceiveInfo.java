/*
 * Every field has a getter and setter pair, so bean-based JSON mappers such as fastjson in
 * CoreGiftAttachment read and write them all by name. Fields missing from the input keep 0 or
 * null.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;

/**
 * One gift given to one user: who gave what to whom, in which room, and how it is to be played
 * (level, combo, count). The HTTP answer to a single-target send, the payload of a gift message
 * ({@link com.xiaofeng.xchat_core.im.custom.bean.CoreGiftAttachment}), and what the room's gift
 * animations queue. The gift itself ({@link #getGiftInfo()}) is set by whoever shows it.
 */
public class CoreGiftReceiveInfo implements Serializable {
    private String tipsMsg;
    private String msgId;
    /**
     * Nothing here derives giftInfo from this id; the two are set apart from each other.
     */
    private int giftId;
    private long uid;
    private String avatar;
    private String nick;
    private int userGiftPurseNum;
    private int experLevel;
    private int giftNum;
    private long awardGoldNum;
    private long targetUid;
    /**
     * This is kept as the raw string and is not parsed here, unlike the single long targetUid.
     */
    private String targetUids;
    private String targetAvatar;
    private String targetNick;
    private long goldNum;
    private String comboId;
    private String roomId;
    private long roomUid;
    private String roomTitle;
    private String roomAvatar;
    private int comboNum;
    /**
     * This is an int, not a boolean, and the bean property is named isCpGift after getIsCpGift.
     */
    private int isCpGift;
    private long erbanNo;
    private long targetErbanNo;
    private int cpLevel;
    private long cpUid;
    private String cpNick;
    private String cpAvatar;
    private int brotherLevel;
    private int sendBackpack;
    private int levelUp;
    private int sendGiftLevel;
    private int toType;
    private int level;
    private int playCount;
    /**
     * transient keeps it out of Java serialization, so after a round trip it is null until it is
     * set again.
     */
    private transient CoreGiftInfo giftInfo;

    /**
     * Returns null until setGiftInfo has been called on this instance.
     */
    public CoreGiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(CoreGiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public String getTipsMsg() {
        return tipsMsg;
    }

    public void setTipsMsg(String tipsMsg) {
        this.tipsMsg = tipsMsg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getUserGiftPurseNum() {
        return userGiftPurseNum;
    }

    public void setUserGiftPurseNum(int userGiftPurseNum) {
        this.userGiftPurseNum = userGiftPurseNum;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getAwardGoldNum() {
        return awardGoldNum;
    }

    public void setAwardGoldNum(long awardGoldNum) {
        this.awardGoldNum = awardGoldNum;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetUids() {
        return targetUids;
    }

    public void setTargetUids(String targetUids) {
        this.targetUids = targetUids;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }

    /**
     * The getter name gives the JSON key isCpGift, so renaming it changes the payload key.
     */
    public int getIsCpGift() {
        return isCpGift;
    }

    public void setIsCpGift(int isCpGift) {
        this.isCpGift = isCpGift;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public long getTargetErbanNo() {
        return targetErbanNo;
    }

    public void setTargetErbanNo(long targetErbanNo) {
        this.targetErbanNo = targetErbanNo;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public long getCpUid() {
        return cpUid;
    }

    public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
    }

    public String getCpNick() {
        return cpNick;
    }

    public void setCpNick(String cpNick) {
        this.cpNick = cpNick;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public int getBrotherLevel() {
        return brotherLevel;
    }

    public void setBrotherLevel(int brotherLevel) {
        this.brotherLevel = brotherLevel;
    }

    public int getSendBackpack() {
        return sendBackpack;
    }

    public void setSendBackpack(int sendBackpack) {
        this.sendBackpack = sendBackpack;
    }

    public int getLevelUp() {
        return levelUp;
    }

    public void setLevelUp(int levelUp) {
        this.levelUp = levelUp;
    }

    public int getSendGiftLevel() {
        return sendGiftLevel;
    }

    public void setSendGiftLevel(int sendGiftLevel) {
        this.sendGiftLevel = sendGiftLevel;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public String toString() {
        // Prints only the routing fields. The "GiftReceiveInfo" label differs from the class name,
        // and giftInfo is not shown.
        return "GiftReceiveInfo{giftId=" + giftId + ", giftNum=" + giftNum + ", uid=" + uid + ", targetUid=" + targetUid
                + ", targetUids=" + targetUids + ", toType=" + toType + ", roomId=" + roomId + '}';
    }
}
