/*
 * Describes a member entering a room and extends AnimationInfo, so an instance can be used
 * wherever that type is expected. It carries the entrant's display data (nick, avatar, levels,
 * noble id and name), an entry url and a local path, a car id, the cp_ fields, and numbers that
 * select how the entry is shown. entryType is meant to take an ENTRY_TYPE_ constant and
 * animationType an ENTRY_ANIM_ constant, but the setters store any int without checking.
 */
package com.xiaofeng.xchat_core.bean;

import app.anim.AnimationInfo;

public class CoreRoomMemberComeInfo extends AnimationInfo {

    /** 普通 */
    public static final int ENTRY_TYPE_NORMAL = 1;
    /** svip */
    public static final int ENTRY_TYPE_SVIP = 2;
    /** svip并包含进场关键词 */
    public static final int ENTRY_TYPE_CONTAINS_KEY = 3;
    /** 进场特效类型：svga1 */
    public static final int ENTRY_ANIM_SVGA = 1;
    /** 进场特效类型：svga2 */
    public static final int ENTRY_ANIM_SVGA2 = 2;

    private String nickName;
    private String avatar;
    /**
     * Set separately from entryUrl; nothing in this class derives one from the other.
     */
    private String localPath;
    private String entryUrl;
    private String cp_nick;
    private String cp_avatar;
    private int charmLevel;
    private int carId;
    /**
     * A long, unlike the int level and id fields, so values above Integer.MAX_VALUE fit.
     */
    private long erban_no;
    private int experLevel;
    /**
     * Reads 0 when unset, which matches none of the ENTRY_TYPE_ values 1, 2 and 3.
     */
    private int entryType;
    private int noble_id;
    private String noble_name;
    //1:svga,2:svga2
    private int animationType;
    /**
     * Stored as a long while entranceVipId is an int.
     */
    private long entrance_float_id;
    private int entranceVipId;

    /**
     * Set independently of cp_nick and cp_avatar, so any subset of the four cp_ fields may be
     * filled.
     */
    private long cp_id;
    private int cp_level;


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public long getErban_no() {
        return erban_no;
    }

    public void setErban_no(long erban_no) {
        this.erban_no = erban_no;
    }

    public long getEntrance_float_id() {
        return entrance_float_id;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public void setEntrance_float_id(long entrance_float_id) {
        this.entrance_float_id = entrance_float_id;
    }

    public int getEntranceVipId() {
        return entranceVipId;
    }

    public void setEntranceVipId(int entranceVipId) {
        this.entranceVipId = entranceVipId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCp_nick() {
        return cp_nick;
    }

    public void setCp_nick(String cp_nick) {
        this.cp_nick = cp_nick;
    }

    public String getCp_avatar() {
        return cp_avatar;
    }

    public void setCp_avatar(String cp_avatar) {
        this.cp_avatar = cp_avatar;
    }

    public long getCp_id() {
        return cp_id;
    }

    public void setCp_id(long cp_id) {
        this.cp_id = cp_id;
    }

    public int getCp_level() {
        return cp_level;
    }

    public void setCp_level(int cp_level) {
        this.cp_level = cp_level;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }
}
