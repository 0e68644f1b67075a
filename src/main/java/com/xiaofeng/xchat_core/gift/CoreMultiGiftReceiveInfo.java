/*
 * Holds one gift record of 33 plain fields and lets it travel between Android components as a
 * Parcel or through Java serialization. The fields are ids, nicknames and avatars under both a
 * plain and a target prefix, gift and gold counts, combo and room values, and several int levels
 * and flags. Setters and getters copy values straight through, except getComboNum, which reports a
 * stored zero as one. writeToParcel fixes a single field order, and both the Parcel constructor
 * (reached through CREATOR) and readFromParcel read that same order back.
 */
package com.xiaofeng.xchat_core.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Two serialization paths exist side by side. Java serialization writes every non-transient field
 * on its own. The Parcelable path writes only what writeToParcel lists, so a new field reaches a
 * Parcel only once it is added to writeToParcel, readFromParcel and the Parcel constructor.
 */
public class CoreMultiGiftReceiveInfo implements Parcelable, Serializable {
    private String tipsMsg;
    private String msgId;
    private int giftId;
    private long uid;
    private String avatar;
    private String nick;
    private int userGiftPurseNum;
    private int experLevel;
    private int giftNum;
    private long awardGoldNum;
    private int index;
    private long targetUid;
    private String targetAvatar;
    private String targetNick;
    private long goldNum;
    private String comboId;
    private long roomId;
    private long roomUid;
    private String roomTitle;
    private int comboNum;
    /**
     * isCpGift, sendBackpack, roomLock and the other int flags and levels are stored and parceled
     * as raw ints; nothing in this class checks or converts their values.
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
    private long uniqueRoomId;
    /**
     * The explicit zero matches Java's default for an int; readFromParcel and the Parcel
     * constructor overwrite it with whatever was parceled.
     */
    private int levelUp = 0;
    private int roomLock;
    private int sendGiftLevel;

    public int getSendGiftLevel() {
        return sendGiftLevel;
    }

    public void setSendGiftLevel(int sendGiftLevel) {
        this.sendGiftLevel = sendGiftLevel;
    }

    public int getRoomLock() {
        return roomLock;
    }

    public void setRoomLock(int roomLock) {
        this.roomLock = roomLock;
    }

    public int getLevelUp() {
        return levelUp;
    }

    public void setLevelUp(int levelUp) {
        this.levelUp = levelUp;
    }

    public int getSendBackpack() {
        return sendBackpack;
    }

    public void setSendBackpack(int sendBackpack) {
        this.sendBackpack = sendBackpack;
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

    public String getTipsMsg() {
        return tipsMsg;
    }

    public void setTipsMsg(String tipsMsg) {
        this.tipsMsg = tipsMsg;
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

    public int getIsCpGift() {
        return isCpGift;
    }

    public void setIsCpGift(int isCpGift) {
        this.isCpGift = isCpGift;
    }



    public long getAwardGoldNum() {
        return awardGoldNum;
    }

    public void setAwardGoldNum(long awardGoldNum) {
        this.awardGoldNum = awardGoldNum;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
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

    public int getComboNum() {
        // A stored comboNum of 0, the default when nothing was set, is reported as 1, while 5
        // returns 5 and negatives pass through unchanged. writeToParcel writes the raw field, so a
        // 0 survives a Parcel round trip as 0 and still reads back here as 1.
        return comboNum == 0?1:comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }

    public long getUniqueRoomId() {
        return uniqueRoomId;
    }

    public void setUniqueRoomId(long uniqueRoomId) {
        this.uniqueRoomId = uniqueRoomId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getBrotherLevel() {
        return brotherLevel;
    }

    public void setBrotherLevel(int brotherLevel) {
        this.brotherLevel = brotherLevel;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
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

    /**
     * Leaves every number at 0 and every String at null; callers fill it through setters or
     * readFromParcel.
     */
    public CoreMultiGiftReceiveInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes only ints, longs and strings, never file
        // descriptors.
        return 0;
    }


    /**
     * Refills an existing instance. Reads must follow writeToParcel exactly: 33 values, with ints,
     * longs and strings interleaved. One shifted or missing read makes every later field take the
     * wrong bytes.
     */
    public void readFromParcel(Parcel source) {
        giftId = source.readInt();
        avatar = source.readString();
        uid = source.readLong();
        nick = source.readString();
        userGiftPurseNum = source.readInt();
        experLevel = source.readInt();
        giftNum = source.readInt();
        index = source.readInt();
        targetUid = source.readLong();
        targetAvatar = source.readString();
        goldNum = source.readLong();
        targetNick = source.readString();
        comboId = source.readString();
        comboNum = source.readInt();
        roomId = source.readLong();
        roomUid = source.readLong();
        roomTitle = source.readString();
        awardGoldNum = source.readLong();
        erbanNo = source.readLong();
        targetErbanNo = source.readLong();
        isCpGift = source.readInt();
        cpLevel = source.readInt();
        cpUid = source.readLong();
        cpNick = source.readString();
        cpAvatar = source.readString();
        tipsMsg = source.readString();
        sendBackpack = source.readInt();
        msgId = source.readString();
        roomLock = source.readInt();
        sendGiftLevel = source.readInt();
        brotherLevel = source.readInt();
        uniqueRoomId = source.readLong();
        levelUp = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the reference that both readers follow, and the flags argument is
        // not consulted. Null strings are allowed: Parcel.writeString records a null and
        // readString returns null for it.
        dest.writeInt(this.giftId);
        dest.writeString(this.avatar);
        dest.writeLong(this.uid);
        dest.writeString(this.nick);
        dest.writeInt(this.userGiftPurseNum);
        dest.writeInt(this.experLevel);
        dest.writeInt(this.giftNum);
        dest.writeInt(this.index);
        dest.writeLong(this.targetUid);
        dest.writeString(this.targetAvatar);
        dest.writeLong(this.goldNum);
        dest.writeString(this.targetNick);
        dest.writeString(this.comboId);
        dest.writeInt(this.comboNum);
        dest.writeLong(this.roomId);
        dest.writeLong(this.roomUid);
        dest.writeString(this.roomTitle);
        dest.writeLong(this.awardGoldNum);
        dest.writeLong(this.erbanNo);
        dest.writeLong(this.targetErbanNo);
        dest.writeInt(this.isCpGift);
        dest.writeInt(this.cpLevel);
        dest.writeLong(this.cpUid);
        dest.writeString(this.cpNick);
        dest.writeString(this.cpAvatar);
        dest.writeString(this.tipsMsg);
        dest.writeInt(sendBackpack);
        dest.writeString(this.msgId);
        dest.writeInt(roomLock);
        dest.writeInt(sendGiftLevel);
        dest.writeInt(brotherLevel);
        dest.writeLong(uniqueRoomId);
        dest.writeInt(levelUp);
    }

    /**
     * CREATOR uses this constructor to build a fresh instance. It repeats readFromParcel's reads
     * one for one, so a change to the field order must be made here, in readFromParcel and in
     * writeToParcel together. A Parcel written with a different field list misaligns every value
     * read after the first mismatch.
     */
    protected CoreMultiGiftReceiveInfo(Parcel in) {
        this.giftId = in.readInt();
        this.avatar = in.readString();
        this.uid = in.readLong();
        this.nick = in.readString();
        this.userGiftPurseNum = in.readInt();
        this.experLevel = in.readInt();
        this.giftNum = in.readInt();
        this.index = in.readInt();
        this.targetUid = in.readLong();
        this.targetAvatar = in.readString();
        this.goldNum = in.readLong();
        this.targetNick = in.readString();
        this.comboId = in.readString();
        this.comboNum = in.readInt();
        this.roomId = in.readLong();
        this.roomUid = in.readLong();
        this.roomTitle = in.readString();
        this.awardGoldNum = in.readLong();
        this.erbanNo = in.readLong();
        this.targetErbanNo = in.readLong();
        this.isCpGift = in.readInt();
        this.cpLevel = in.readInt();
        this.cpUid = in.readLong();
        this.cpNick = in.readString();
        this.cpAvatar = in.readString();
        this.tipsMsg = in.readString();
        this.sendBackpack = in.readInt();
        this.msgId = in.readString();
        this.roomLock = in.readInt();
        this.sendGiftLevel = in.readInt();
        this.brotherLevel = in.readInt();
        this.uniqueRoomId = in.readLong();
        this.levelUp = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR field. The framework calls createFromParcel
     * when unmarshalling, which delegates to the protected constructor above, and calls newArray
     * when it needs a typed array.
     */
    public static final Creator<CoreMultiGiftReceiveInfo> CREATOR = new Creator<CoreMultiGiftReceiveInfo>() {
        @Override
        public CoreMultiGiftReceiveInfo createFromParcel(Parcel source) {
            return new CoreMultiGiftReceiveInfo(source);
        }

        @Override
        public CoreMultiGiftReceiveInfo[] newArray(int size) {
            // The returned array holds only nulls until the caller fills it.
            return new CoreMultiGiftReceiveInfo[size];
        }
    };
}
