/*
 * Holds a friend's profile parsed from a JSONObject, with getters and setters for most fields. It
 * also builds a display entity, SVGAKVEntity, from a subset of those fields. That entity is built
 * once on first request and then reused.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * <p> 朋友信息
 */
@Keep
public class FriendsBean {

    private long uid;
    private int gender;
    private long erbanNo;
    private long headWearId;
    private String nick;
    private int nobleId;
    private String headwearUrl;
    private String avatar;

    /**
     * userLevel and charmLevel have no getter or setter here. Only the JSON constructor fills
     * them, and only getSvgakvEntity passes them on.
     */
    private int userLevel;
    private int charmLevel;
    private int uniqueUserId;
    private int colorNameId;
    private String cpAvatar;
    private boolean dynamicHeader;

    /**
     * Lazily built cache; it stays null until the first getSvgakvEntity call.
     */
    private SVGAKVEntity svgakvEntity;

    /**
     * cpNick and cpLevel are package-private and have no accessors. The JSON constructor sets them
     * and getSvgakvEntity reads them.
     */
    String cpNick ;
    int cpLevel ;

    public FriendsBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public long getHeadWearId() {
        return headWearId;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public SVGAKVEntity getSvgakvEntity() {
        // Built once from the field values current at the first call, then returned unchanged.
        // Later setNick, setAvatar or other setter calls do not reach the cached entity, so any
        // setters must run before the first call. headwearUrl, uid, gender and dynamicHeader are
        // not passed in.
        if (null == svgakvEntity) {
            svgakvEntity = new SVGAKVEntity(headWearId, erbanNo, nick, nobleId, userLevel, charmLevel, cpAvatar, cpNick, cpLevel, avatar);
        }
        return svgakvEntity;
    }

    public long getUid() {
        return uid;
    }

    public int getUniqueUserId() {
        return uniqueUserId;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadWearId(long headWearId) {
        this.headWearId = headWearId;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public FriendsBean(JSONObject jsonObject) {
        // For an object EmptyUtils treats as empty, nothing is read: numbers stay 0, strings null
        // and dynamicHeader false.
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            uid = jsonObject.optInt("uid");
            gender = jsonObject.optInt("gender");
            erbanNo = jsonObject.optLong("erbanNo");
            nick = jsonObject.optString("nick");
            nobleId = jsonObject.optInt("nobleId");
            userLevel = jsonObject.optInt("userLevel");
            charmLevel = jsonObject.optInt("charmLevel");
            uniqueUserId = jsonObject.optInt("uniqueUserId");
            colorNameId = jsonObject.optInt("colorNameId");
            headwearUrl = jsonObject.optString("headwearUrl");
            dynamicHeader = jsonObject.optBoolean("dynamicHeader");
            avatar = jsonObject.optString("avatar");
            cpAvatar = jsonObject.optString("cpAvatar");
            headWearId = jsonObject.optLong("headWearId");
            cpNick = jsonObject.optString("cpNick");
            cpLevel = jsonObject.optInt("cpLevel");
        }
    }
}
