/*
 * Describes one fan for a list: identity, profile display fields, levels, noble and headwear data,
 * and the user's CP partner. Besides the plain accessors, it builds an SVGAKVEntity from several
 * of these fields on first request and caches it, so the entity shows the values present at that
 * first call. toString prints a subset of the fields for logging.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;

import java.io.Serializable;

public class FansInfo implements Serializable {

    /**
     * Cache for getSvgakvEntity. It is null until first requested and no setter clears it, so
     * later changes to nick, levels or avatar never reach an entity that has already been built.
     */
    private SVGAKVEntity svgakvEntity;
    private long headwearId; //用户头饰ID
    private boolean dynamicHeader; //是否为动态头像

    private long uid;
    private boolean valid; //用户是否有效
    private String avatar;  //用户头像
    private String nick;  //用户昵称
    /**
     * Held as a String but parsed to a long in getSvgakvEntity, so it must hold a valid long
     * whenever that method runs.
     */
    private String erbanNo;  //尔斑号
    private int gender;  // 性别
    private int experLevel;  //经验等级
    private int charmLevel;  //魅力等级
    private boolean isMyFriend;  //是否是好友
    private int nobleId;  //用户贵族等级Id
    private String headwearUrl;  //头饰图片地址
    private int userLevel; //用户等级
    private int uniqueUserId;
    private String cpAvatar; //CP用户头像
    /**
     * cpNick and cpLevel have no accessors here; in this class they are used only as arguments to
     * the SVGAKVEntity.
     */
    private String cpNick;
    private int cpLevel;
    private int colorNameId;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public String getErbanNo() {
        return erbanNo;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getGender() {
        return gender;
    }

    public long getHeadwearId() {
        return headwearId;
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
        // The null check builds the entity once, and repeat calls return the same instance.
        // Long.parseLong throws NumberFormatException if erbanNo is null or not a valid long (for
        // example "12a"). In that case nothing is cached, so the next call tries again.
        if (svgakvEntity == null) {
            svgakvEntity = new SVGAKVEntity(headwearId,
                    Long.parseLong(erbanNo),
                    nick,
                    nobleId,
                    userLevel,
                    charmLevel,
                    cpAvatar,
                    cpNick,
                    cpLevel,
                    avatar
            );
        }
        return svgakvEntity;
    }

    public long getUid() {
        return uid;
    }

    public int getUniqueUserId() {
        return uniqueUserId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public boolean isMyFriend() {
        return isMyFriend;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public void setErbanNo(String erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadwearId(long headwearId) {
        this.headwearId = headwearId;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public void setMyFriend(boolean myFriend) {
        isMyFriend = myFriend;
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

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Leaves out the CP fields, uniqueUserId, colorNameId and the cached entity, so logging a
        // FansInfo never triggers the entity build or its erbanNo parse.
        return "FansInfo{" +
                "uid=" + uid +
                ", valid=" + valid +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", erbanNo='" + erbanNo + '\'' +
                ", gender=" + gender +
                ", experLevel=" + experLevel +
                ", charmLevel=" + charmLevel +
                ", isMyFriend=" + isMyFriend +
                ", nobleId=" + nobleId +
                ", headwearUrl=" + headwearUrl +
                ", userLevel=" + dynamicHeader +
                ", userLevel=" + userLevel +
                ", headwearId=" + headwearId +
                '}';
    }
}
