/*
 * Plain holder for one gift entry: a long date, gold and gift counts, a target uid, and nick,
 * avatar, picture and name strings, with accessors that copy values without checks.
 */
package com.xiaofeng.xchat_core.gift;

/**
 * Unlike the other gift types here, it implements neither Serializable nor Parcelable, so it can't
 * go into an Intent extra or Bundle as it stands. Fields stay at 0 and null until set.
 */
public class CoreRoomGiftInfoBean {
    private long date;
    private long goldNum;
    private int giftNum;
    private long targetUid;
    private String srcNick;
    private String srcAvatar;
    private String targetNick;
    private String targetAvatar;
    private String giftPict;
    private String giftName;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getSrcNick() {
        return srcNick;
    }

    public void setSrcNick(String srcNick) {
        this.srcNick = srcNick;
    }

    public String getSrcAvatar() {
        return srcAvatar;
    }

    public void setSrcAvatar(String srcAvatar) {
        this.srcAvatar = srcAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getGiftPict() {
        return giftPict;
    }

    public void setGiftPict(String giftPict) {
        this.giftPict = giftPict;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

}
