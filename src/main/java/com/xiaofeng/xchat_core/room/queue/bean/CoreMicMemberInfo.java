/*
 * Plain mutable holder for one microphone-seat member: avatar, nick, uid, seat position, owner
 * flag, team type and a selection flag. Each field is read and written only through its own getter
 * and setter, with no validation and no derived values.
 */
package com.xiaofeng.xchat_core.room.queue.bean;

public class CoreMicMemberInfo {
    private String avatar;
    private int micPosition;
    /**
     * Starts unselected, and only setSelect changes it.
     */
    private boolean isSelect = false;
    private String nick;
    private long uid;
    private boolean isRoomOwner;
    private int battleTeamType;

    /**
     * Leaves every field at its Java default, so callers must set what they need; for example uid
     * and micPosition read as 0 until set.
     */
    public CoreMicMemberInfo() {

    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getMicPosition() {
        return this.micPosition;
    }

    public String getNick() {
        return this.nick;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isRoomOwner() {
        return isRoomOwner;
    }

    public void setRoomOwner(boolean roomOwner) {
        isRoomOwner = roomOwner;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getBattleTeamType() {
        return battleTeamType;
    }

    public void setBattleTeamType(int battleTeamType) {
        this.battleTeamType = battleTeamType;
    }
}
