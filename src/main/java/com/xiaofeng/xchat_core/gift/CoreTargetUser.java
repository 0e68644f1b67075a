/*
 * Groups a user's uid, nick, avatar and level with a target's id, nick and avatar and a list of
 * CoreTargetGift entries. Because it is Serializable, the whole object serializes in one piece,
 * list included, as long as the list implementation is itself serializable.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class CoreTargetUser implements Serializable {

    private long uid;
    private String nick;
    private String avatar;
    private int experLevel;
    /**
     * Typed int, unlike the long uid above, and its getter and setter use int as well.
     */
    private int targetUid;
    private String targetNick;
    private String targetAvatar;
    /**
     * Stored by reference, so getTargetGift returns the same list that was set, or null if none
     * was. Edits made through either reference show in both.
     */
    private List<CoreTargetGift> targetGift;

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

    public int getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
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

    public List<CoreTargetGift> getTargetGift() {
        return targetGift;
    }

    public void setTargetGift(List<CoreTargetGift> targetGift) {
        this.targetGift = targetGift;
    }

}
