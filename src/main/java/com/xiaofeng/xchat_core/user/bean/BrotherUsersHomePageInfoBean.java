/*
 * Holds the brother section of a user's home page. It covers the partner's id, avatar, nickname
 * and headwear, the user's own headwear id and avatar, and the days together. It also holds the
 * current level with its min and max need, the next level and its threshold, the top level and
 * whether a brother request is pending. It can be filled through setters after the no-arg
 * constructor or in one step from a JSON object. Two getters return Object instead of their field
 * types, so callers must cast the result.
 */
package com.xiaofeng.xchat_core.user.bean;

import org.json.JSONObject;

public class BrotherUsersHomePageInfoBean {

    /**
     * An int here, while the brother id in BrotherUserBean is a long; setBrotherUid and
     * getBrotherUid also use int.
     */
    private int brotherUid;
    private String brotherHeadWearUrl;
    private boolean dynamicHeader;
    private long brotherHeadWearID;
    private long headWearID;
    private String brotherAvatar;
    private String brotherNickName;
    private int brotherDays;
    private int brotherLevel;
    /**
     * needMin and needMax bound the current level; neither is checked against the other here.
     */
    private int needMin;
    private int needMax;
    private String nextLevel;
    private int nextLevelNeedExp;
    private int brotherLevelMax;
    private boolean hasBrotherRequest;
    private String avatar;

    public BrotherUsersHomePageInfoBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBrotherAvatar() {
        return brotherAvatar;
    }

    public int getBrotherDays() {
        return brotherDays;
    }

    public long getBrotherHeadWearID() {
        return brotherHeadWearID;
    }

    /**
     * Declared to return Object though the field is a String; cast to String before use, and
     * expect null after the no-arg constructor.
     */
    public Object getBrotherHeadWearUrl() {
        return brotherHeadWearUrl;
    }

    public int getBrotherLevel() {
        return brotherLevel;
    }

    public int getBrotherLevelMax() {
        return brotherLevelMax;
    }

    public String getBrotherNickName() {
        return brotherNickName;
    }

    public int getBrotherUid() {
        return brotherUid;
    }

    /**
     * Returns the boolean boxed as a Boolean under an Object type, so callers must cast; it is
     * never null.
     */
    public Object getDynamicHeader() {
        return dynamicHeader;
    }

    public long getHeadWearID() {
        return headWearID;
    }

    public int getNeedMax() {
        return needMax;
    }

    public int getNeedMin() {
        return needMin;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public int getNextLevelNeedExp() {
        return nextLevelNeedExp;
    }

    public boolean isHasBrotherRequest() {
        return hasBrotherRequest;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrotherAvatar(String brotherAvatar) {
        this.brotherAvatar = brotherAvatar;
    }

    public void setBrotherDays(int brotherDays) {
        this.brotherDays = brotherDays;
    }

    public void setBrotherHeadWearID(long brotherHeadWearID) {
        this.brotherHeadWearID = brotherHeadWearID;
    }

    public void setBrotherHeadWearUrl(String brotherHeadWearUrl) {
        this.brotherHeadWearUrl = brotherHeadWearUrl;
    }

    public void setBrotherLevel(int brotherLevel) {
        this.brotherLevel = brotherLevel;
    }

    public void setBrotherLevelMax(int brotherLevelMax) {
        this.brotherLevelMax = brotherLevelMax;
    }

    public void setBrotherNickName(String brotherNickName) {
        this.brotherNickName = brotherNickName;
    }

    public void setBrotherUid(int brotherUid) {
        this.brotherUid = brotherUid;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public void setHasBrotherRequest(boolean hasBrotherRequest) {
        this.hasBrotherRequest = hasBrotherRequest;
    }

    public void setHeadWearID(long headWearID) {
        this.headWearID = headWearID;
    }

    public void setNeedMax(int needMax) {
        this.needMax = needMax;
    }

    public void setNeedMin(int needMin) {
        this.needMin = needMin;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelNeedExp(int nextLevelNeedExp) {
        this.nextLevelNeedExp = nextLevelNeedExp;
    }





    /**
     * Unlike the other beans, object is not checked first, so a null argument throws
     * NullPointerException at the first optInt call.
     */
    public BrotherUsersHomePageInfoBean(JSONObject  object){
        // Missing keys fall back to the org.json defaults: 0 for numbers, false for flags and an
        // empty string for text. A JSON with only brotherUid therefore yields brotherLevel 0 and
        // hasBrotherRequest false.
        brotherUid = object.optInt("brotherUid");
        brotherHeadWearUrl = object.optString("brotherHeadWearUrl");
        dynamicHeader = object.optBoolean("dynamicHeader");
        brotherHeadWearID = object.optLong("brotherHeadWearID");
        headWearID = object.optLong("headWearID");
        brotherAvatar = object.optString("brotherAvatar");
        brotherNickName = object.optString("brotherNickName");
        brotherDays = object.optInt("brotherDays");
        brotherLevel = object.optInt("brotherLevel");
        needMin = object.optInt("needMin");
        needMax = object.optInt("needMax");
        nextLevel = object.optString("nextLevel");
        nextLevelNeedExp = object.optInt("nextLevelNeedExp");
        brotherLevelMax = object.optInt("brotherLevelMax");
        hasBrotherRequest = object.optBoolean("hasBrotherRequest");
        avatar = object.optString("avatar");
    }

}
