/*
 * Holds one visitor record for the profile visitor list, together with a nested snapshot of the
 * visiting user's display data. The outer class passes its type field to a
 * BaseRecyclerViewAdapterHelper multi-type adapter through getItemType, so the adapter can pick a
 * row layout for each record. Every other field is a plain value read and written through getters
 * and setters. Both classes are Serializable. The nested bean builds an SVGAKVEntity from its own
 * profile fields on first request and reuses it after that.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息的 访客Bean
 */
public class VistorsBean implements MultiItemEntity, Serializable {
    private long id;
    private int num;
    private int isFollow;
    /**
     * Defaults to 1, so a record whose type is never set still reports item type 1 to the adapter.
     */
    private int type=1;
    private long uid;
    private long updateTime;
    private long vistorsTime;
    private long vistorsUid;

    /**
     * Nested profile of the visiting user; nothing in this class creates it, so it stays null
     * until setVistorsUser is called.
     */
    private VistorsUserBean vistorsUser;
    private UserTagBean mUserTagBean;

    public long getId() {
        return id;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * Required by MultiItemEntity and returns the same field as getType, so calling setType also
     * changes the view type the adapter assigns to this row.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public UserTagBean getUserTagBean() {
        return mUserTagBean;
    }

    public long getVistorsTime() {
        return vistorsTime;
    }

    public long getVistorsUid() {
        return vistorsUid;
    }

    public VistorsUserBean getVistorsUser() {
        return vistorsUser;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserTagBean(UserTagBean userTagBean) {
        mUserTagBean = userTagBean;
    }

    public void setVistorsTime(long vistorsTime) {
        this.vistorsTime = vistorsTime;
    }

    public void setVistorsUid(long vistorsUid) {
        this.vistorsUid = vistorsUid;
    }

    public void setVistorsUser(VistorsUserBean vistorsUser) {
        this.vistorsUser = vistorsUser;
    }

    /**
     * Display data for one visiting user: avatar, nick, levels, headwear, badges and the cp
     * fields. All of them are plain values except the lazily built SVGAKVEntity.
     */
    public static class VistorsUserBean implements Serializable {

        private String headWearUrl;
        private long headWearId;

        private String avatar;
        private long erbanNo;
        private int gender;
        private String nick;
        private long uid;
        private int userLevel;
        private int charmLevel;
        private int nobleId;
        private String cpNick;
        private long cpUid;
        private long cpId;
        private String cpAvatar;
        private int cpLevel;
        private String tagIds;
        private List<BadgeBean> userBadge;
        /**
         * Typed as Object, so callers must check and cast whatever was stored here.
         */
        private Object sendCooling;
        private int colorNameId;
        /**
         * Cache for getSvgakvEntity; it stays null until the first call builds it.
         */
        private SVGAKVEntity svgakvEntity;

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
        public long getHeadWearId() {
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

        public Object getSendCooling() {
            return sendCooling;
        }
        /**
         * An ordinary field declared among the getters, written only through setDynamicHeader.
         */
        private boolean dynamicHeader;

        public boolean isDynamicHeader() {
            return dynamicHeader;
        }

        /**
         * Builds the entity on the first call from ten fields as they are at that moment:
         * headWearId, erbanNo, nick, nobleId, userLevel, charmLevel, cpAvatar, cpNick, cpLevel and
         * avatar. Every later call returns that same instance. A setter called afterwards, for
         * example setNick, does not update the cached entity, so set the profile fields before the
         * first call.
         */
        public SVGAKVEntity getSvgakvEntity() {
            if (svgakvEntity==null){
                svgakvEntity = new SVGAKVEntity(headWearId,erbanNo,nick,nobleId,userLevel,charmLevel,cpAvatar,cpNick,cpLevel,avatar);
            }
            return svgakvEntity;
        }

        public String getTagIds() {
            return tagIds;
        }

        public long getUid() {
            return uid;
        }

        /**
         * No setter in this class writes uniqueUserId, so a newly constructed bean returns 0 here.
         */
        public long getUniqueUserId() {
            return uniqueUserId;
        }

        private long uniqueUserId;

        public List<BadgeBean> getUserBadge() {
            return userBadge;
        }

        public int getUserLevel() {
            return userLevel;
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

        public void setHeadWearId(long headWearId) {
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

        public void setSendCooling(Object sendCooling) {
            this.sendCooling = sendCooling;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUserBadge(List<BadgeBean> userBadge) {
            this.userBadge = userBadge;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }
}
