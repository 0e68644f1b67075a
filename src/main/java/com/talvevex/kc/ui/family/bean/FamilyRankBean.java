/*
 * Holds one family's ranking data, with a getter and setter per field and no logic. It is
 * Serializable, so it can be passed between screens whole.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;

/**
 * One family in the family ranking: its id, name, avatar, badge, level and experience.
 */
public class FamilyRankBean implements Serializable {
    /**
     * The numbers start at 0 and the strings at null until their setters run, so code reading a
     * partly filled bean must allow for null text.
     */
    private long id;
    private String name;
    private String avatar;
    private String badge;
    private int level;
    private long experience;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }
}
