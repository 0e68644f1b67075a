/*
 * Describes one family member as a flat, mutable record: profile fields, clan fields, cpId,
 * cpNick, cpAvatar and cpLevel, display ids, and boolean action flags read through is-getters.
 * Values go in and out unchanged, and nothing here validates or links the fields. For example, a
 * cpId of 0 alongside a non-null cpNick is accepted. FamilyDetailBean and FamilyMemberListBean
 * hold these in lists, and FamilyDetailBean also holds one as its master.
 */
package com.talvevex.kc.ui.family.bean;

import java.io.Serializable;

public class FamilyMemberBean implements Serializable {
    /**
     * Kept apart from uid. Reads 0 when never set.
     */
    private long auditId;
    private String avatar;
    /**
     * The three action flags default to false, so an unset flag reads the same as an explicit
     * false.
     */
    private boolean canAssignAdmin;
    private boolean canKick;
    private boolean canRemoveAdmin;
    private int charmLevel;
    /**
     * Null until set.
     */
    private String clanBadgeName;
    private long clanId;
    private int clanLevel;
    private int clanMemberLevel;
    private int colorNameId;
    private String cpAvatar;
    private long cpId;
    private int cpLevel;
    private String cpNick;
    /**
     * Long value held apart from uid, 0 until set.
     */
    private long erbanNo;
    private long headwearId;
    /**
     * The field is named isSuperAdmin, but its accessors are isSuperAdmin() and setSuperAdmin.
     * Accessor-based tools therefore see a property named superAdmin, while the field keeps the is
     * prefix.
     */
    private boolean isSuperAdmin;
    private String nick;
    private int nobleId;
    /**
     * Kept as one String, not a list. Nothing in this class splits it.
     */
    private String tagIds;
    /**
     * Plain int with no constants defined here, 0 until set.
     */
    private int type;
    private long uid;
    private int userLevel;

    public long getAuditId() {
        return auditId;
    }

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

    public long getErbanNo() {
        return erbanNo;
    }

    public long getHeadwearId() {
        return headwearId;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getTagIds() {
        return tagIds;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isCanAssignAdmin() {
        return canAssignAdmin;
    }

    public boolean isCanKick() {
        return canKick;
    }

    public boolean isCanRemoveAdmin() {
        return canRemoveAdmin;
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCanAssignAdmin(boolean canAssignAdmin) {
        this.canAssignAdmin = canAssignAdmin;
    }

    public void setCanKick(boolean canKick) {
        this.canKick = canKick;
    }

    public void setCanRemoveAdmin(boolean canRemoveAdmin) {
        this.canRemoveAdmin = canRemoveAdmin;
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

    public void setColorNameId(int colorNameId) {
        this.colorNameId = colorNameId;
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

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setHeadwearId(long headwearId) {
        this.headwearId = headwearId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    /**
     * Assigns without "this." because the parameter superAdmin does not shadow the field
     * isSuperAdmin.
     */
    public void setSuperAdmin(boolean superAdmin) {
        isSuperAdmin = superAdmin;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
