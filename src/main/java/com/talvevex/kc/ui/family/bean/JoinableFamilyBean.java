/*
 * Serializable holder for one joinable group listing: member count, minimum join level, join mode
 * code, whether an application is pending, and id, name, avatar, level and badge. Each setter
 * stores its value and the getter returns it. Numbers default to zero, applying to false and
 * strings to null.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;

public class JoinableFamilyBean implements Serializable {
    private int memberCount;
    private int memberJoinMinLevel;
    /**
     * Kept as a raw int code; this class does not check it against any set of allowed modes.
     */
    private int memberJoinMode;
    /**
     * Read through isApplying rather than through a get-prefixed getter.
     */
    private boolean applying;

    private long id;
    private String name;
    private String avatar;
    private int level;
    private String badge;


    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberJoinMinLevel() {
        return memberJoinMinLevel;
    }

    public int getMemberJoinMode() {
        return memberJoinMode;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getBadge() {
        return badge;
    }

    public boolean isApplying() {
        return applying;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberJoinMinLevel(int memberJoinMinLevel) {
        this.memberJoinMinLevel = memberJoinMinLevel;
    }

    public void setMemberJoinMode(int memberJoinMode) {
        this.memberJoinMode = memberJoinMode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setApplying(boolean applying) {
        this.applying = applying;
    }
}
