/*
 * Holds a family's summary as plain mutable fields: ids, name, intro, avatar and badge strings,
 * level with a single experience total, and membership settings. Setters store values unchanged
 * and getters return them as stored, with no validation. Unset numeric fields read as 0 and unset
 * strings read as null.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;

public class FamilyInfoBean implements Serializable {
    private String avatar;
    private String badge;
    /**
     * A single experience total, unlike FamilyDetailBean, which keeps current, minimum and maximum
     * experience for the level.
     */
    private long experience;
    /**
     * id and uid are separate long values, and both read 0 until set.
     */
    private long id;
    private String intro;
    private int level;
    private int memberCount;
    /**
     * Stored as-is. No check ties it to level or to memberJoinMode.
     */
    private int memberJoinMinLevel;
    private int memberJoinMode;
    private int memberType;
    private String name;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public long getExperience() {
        return experience;
    }

    public long getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {
        return level;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberJoinMinLevel() {
        return memberJoinMinLevel;
    }

    public int getMemberJoinMode() {
        return memberJoinMode;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
