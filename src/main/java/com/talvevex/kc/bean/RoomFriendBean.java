/*
 * Holds a user's profile for room lists: levels, headwear, partner, badge and clan fields. The
 * class declares no constructor, so only the default one exists and values arrive through setters.
 * The only logic is getSvgakvEntity, which caches a display entity built from some of these
 * fields.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;

import java.io.Serializable;
import java.util.List;

public class RoomFriendBean implements Serializable {

    private long uid;
    private long erbanNo;
    private int gender;
    private int userLevel;
    private int charmLevel;
    private String avatar;
    /**
     * This id is an int here and is handed directly to the SVGAKVEntity constructor.
     */
    private int headWearId;
    private String headWearUrl;
    private String nick;
    private long sendCooling;
    private String tagIds;

    /**
     * Cache for getSvgakvEntity. Java serialization of this object also writes this entity and the
     * userBadge list, so it succeeds only if those objects are serializable.
     */
    private SVGAKVEntity svgakvEntity;


    private int uniqueUserId;
    private int nobleId;
    private int colorNameId;
    private boolean dynamicHeader;
    private String cpAvatar;
    private long cpId;
    private long cpUid;
    private int cpLevel;
    private String cpNick;
    /**
     * Returned and stored by reference with no copy, and null until set.
     */
    private List<BadgeBean> userBadge;

    /**
     * The clan fields are plain values and are never passed into SVGAKVEntity.
     */
    private long clanId;
    private int clanLevel;
    private String clanBadgeName;
    private int clanMemberType;
    private int clanMemberLevel;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getClanBadgeName() {
        return clanBadgeName;
    }

    public long getClanId() {
        return clanId;
    }

    public int getClanLevel() {
        return clanLevel;
    }

    public int getClanMemberLevel() {
        return clanMemberLevel;
    }

    public int getClanMemberType() {
        return clanMemberType;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public long getCpId() {
        return cpId;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public String getCpNick() {
        return cpNick;
    }

    public long getCpUid() {
        return cpUid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public int getHeadWearId() {
        return headWearId;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public long getSendCooling() {
        return sendCooling;
    }

    public SVGAKVEntity getSvgakvEntity() {
        // Built on first call from headWearId, erbanNo, nick, nobleId, the two levels, the cp
        // fields and avatar. Setter calls made after that first call do not change the cached
        // entity.
        if (null == svgakvEntity) {
            svgakvEntity = new SVGAKVEntity(headWearId, erbanNo, nick, nobleId, userLevel, charmLevel, cpAvatar, cpNick, cpLevel, avatar);
        }
        return svgakvEntity;
    }

    public String getTagIds() {
        return tagIds;
    }

    public long getUid() {
        return uid;
    }

    public int getUniqueUserId() {
        return uniqueUserId;
    }

    public List<BadgeBean> getUserBadge() {
        return userBadge;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setClanBadgeName(String clanBadgeName) {
        this.clanBadgeName = clanBadgeName;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    public void setClanLevel(int clanLevel) {
        this.clanLevel = clanLevel;
    }

    public void setClanMemberLevel(int clanMemberLevel) {
        this.clanMemberLevel = clanMemberLevel;
    }

    public void setClanMemberType(int clanMemberType) {
        this.clanMemberType = clanMemberType;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public void setCpId(long cpId) {
        this.cpId = cpId;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public void setCpNick(String cpNick) {
        this.cpNick = cpNick;
    }

    public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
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

    public void setHeadWearId(int headWearId) {
        this.headWearId = headWearId;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setSendCooling(long sendCooling) {
        this.sendCooling = sendCooling;
    }

    /**
     * Replaces the cached entity. Passing null makes the next getSvgakvEntity call rebuild it from
     * the current fields.
     */
    public void setSvgakvEntity(SVGAKVEntity svgakvEntity) {
        this.svgakvEntity = svgakvEntity;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUniqueUserId(int uniqueUserId) {
        this.uniqueUserId = uniqueUserId;
    }

    public void setUserBadge(List<BadgeBean> userBadge) {
        this.userBadge = userBadge;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
