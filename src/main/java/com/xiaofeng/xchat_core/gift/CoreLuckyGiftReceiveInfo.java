/*
 * Carries one lucky-gift or blind-box send record: the sender's avatar, nick, level and uid, the
 * send time, the total box cost, the box name and the list of target users. Every member is a
 * plain getter or setter that keeps values as given; no field has a default, so unset strings and
 * the list stay null.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class CoreLuckyGiftReceiveInfo implements Serializable {

    private String avatar;
    private int experLevel;
    private long giftSendTime;
    private String nick;
    private int totalBoxCost;
    /**
     * Declared as int here while CoreGiftInfo keeps uid as a long, so moving an id from there into
     * this field needs a narrowing cast.
     */
    private int uid;
    private String blindBoxName;
    /**
     * Returned as the stored list rather than a copy, so edits by a caller change this record.
     */
    private List<CoreTargetUser> targetUser;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getTotalBoxCost() {
        return totalBoxCost;
    }

    public void setTotalBoxCost(int totalBoxCost) {
        this.totalBoxCost = totalBoxCost;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getBlindBoxName() {
        return blindBoxName;
    }

    public void setBlindBoxName(String blindBoxName) {
        this.blindBoxName = blindBoxName;
    }

    public List<CoreTargetUser> getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(List<CoreTargetUser> targetUser) {
        this.targetUser = targetUser;
    }
}
