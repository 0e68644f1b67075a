/*
 * Holds a clan summary for a user's home page, parsed from a JSONObject: rank, clan id, avatar,
 * name, badge, level and three experience values for the current level. The constructor reads each
 * key once, and the setters replace values afterwards without checks.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class FamilyUserHomePageInfo {

    /**
     * rank and level are ints read with optInt, while clanId and the experience values are longs
     * read with optLong.
     */
    private int rank;
    private long clanId;
    private String avatar;
    private String name;
    private String badge;
    private int level;
    /**
     * The three experience values are stored independently; nothing checks that
     * currentLevelExperience lies between the minimum and the maximum.
     */
    private long currentLevelMinExperience;
    private long currentLevelMaxExperience;
    private long currentLevelExperience;

    public FamilyUserHomePageInfo(JSONObject jsonObject) {
        // A missing numeric key becomes 0 and a missing string becomes empty; an object that
        // EmptyUtils judges empty leaves strings null and numbers 0.
        if(EmptyUtils.isNotEmpty(jsonObject)){
            rank  = jsonObject.optInt("rank");
            clanId  = jsonObject.optLong("clanId");
            avatar  = jsonObject.optString("avatar");
            name  = jsonObject.optString("name");
            badge  = jsonObject.optString("badge");
            level  = jsonObject.optInt("level");
            currentLevelMinExperience  = jsonObject.optLong("currentLevelMinExperience");
            currentLevelExperience  = jsonObject.optLong("currentLevelExperience");
            currentLevelMaxExperience  = jsonObject.optLong("currentLevelMaxExperience");
        }
    }


    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public long getClanId() {
        return clanId;
    }

    public long getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public long getCurrentLevelMaxExperience() {
        return currentLevelMaxExperience;
    }

    public long getCurrentLevelMinExperience() {
        return currentLevelMinExperience;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    public void setCurrentLevelExperience(long currentLevelExperience) {
        this.currentLevelExperience = currentLevelExperience;
    }

    public void setCurrentLevelMaxExperience(long currentLevelMaxExperience) {
        this.currentLevelMaxExperience = currentLevelMaxExperience;
    }

    public void setCurrentLevelMinExperience(long currentLevelMinExperience) {
        this.currentLevelMinExperience = currentLevelMinExperience;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
