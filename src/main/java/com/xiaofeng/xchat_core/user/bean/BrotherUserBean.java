/*
 * Describes one brother relationship between two users as sent by the server. It holds the two
 * user ids with nested profile objects, the intimacy value with the current level's bounds and
 * name, the next level's name and threshold, a status code and a creation time. The JSON
 * constructor fills all of it in one pass, and the nested UserInfoBean class parses each user's
 * profile the same way. When the outer JSON fails the EmptyUtils check nothing is read, so the two
 * profile objects stay null. Otherwise each is non-null, with an empty profile used where the JSON
 * lacks one.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable, and so is the nested UserInfoBean, since both profile fields are serialized with
 * it.
 */
public class BrotherUserBean implements Serializable {
    //兄弟uid
    private long brotherUid;
    /**
     * Separate from brotherUid; the constructor reads both ids directly from the JSON and does not
     * derive one from the other.
     */
    private long senderUid;
    private UserInfoBean senderUserInfo;
    private long receiverUid;
    private UserInfoBean receiverUserInfo;
    //亲密值
    private long brotherExperience;
    //当前亲密等级
    private int brotherLevel;
    //当前亲密等级名
    private String brotherLevelName;
    //当前等级最低亲密值
    private long brotherLevelNeedMin;
    //当前等级最高亲密值
    private long brotherLevelNeedMax;
    //下一个亲密等级名
    private String brotherNextLevelName;
    //下一个亲密等级所需亲密值
    private long brotherNextLevelNeedExp;
    //关系链状态
    private int status;
    //关系建立时间
    private long createTime;

    /**
     * Reads every field from object in one pass; a null or empty object leaves all numbers at 0
     * and all references null.
     */
    public BrotherUserBean(JSONObject object) {
        if (EmptyUtils.isNotEmpty(object)){
            brotherUid = object.optLong("brotherUid");
            senderUid = object.optLong("senderUid");
            JSONObject senderInfo = object.optJSONObject("senderUserInfo");
            // A missing or empty senderUserInfo gives an empty UserInfoBean rather than null, so
            // getSenderUserInfo().getNick() returns null instead of throwing; the receiver side
            // below works the same way.
            if (EmptyUtils.isNotEmpty(senderInfo)){
                senderUserInfo = new UserInfoBean(senderInfo);
            } else {
                senderUserInfo = new UserInfoBean();
            }
            receiverUid = object.optLong("receiverUid");
            JSONObject userInfo = object.optJSONObject("receiverUserInfo");
            if (EmptyUtils.isNotEmpty(userInfo)){
                receiverUserInfo = new UserInfoBean(userInfo);
            } else {
                receiverUserInfo = new UserInfoBean();
            }
            // Numeric keys use optLong or optInt and text keys optString, so a missing key reads
            // as 0 or an empty string rather than failing; for example, a JSON without
            // brotherLevel leaves the level at 0.
            brotherExperience = object.optLong("brotherExperience");
            brotherLevel = object.optInt("brotherLevel");
            brotherLevelName = object.optString("brotherLevelName");
            brotherLevelNeedMin = object.optLong("brotherLevelNeedMin");
            brotherLevelNeedMax = object.optLong("brotherLevelNeedMax");
            brotherNextLevelName = object.optString("brotherNextLevelName");
            brotherNextLevelNeedExp = object.optLong("brotherNextLevelNeedExp");
            status = object.optInt("status");
            createTime = object.optLong("createTime");
            brotherUid = object.optLong("brotherUid");
        }
    }

    /**
     * Raw intimacy value. No level is computed from it here; the level and its bounds come from
     * the server as separate keys.
     */
    public long getBrotherExperience() {
        return brotherExperience;
    }

    public int getBrotherLevel() {
        return brotherLevel;
    }

    public String getBrotherLevelName() {
        return brotherLevelName;
    }

    public long getBrotherLevelNeedMax() {
        return brotherLevelNeedMax;
    }

    public long getBrotherLevelNeedMin() {
        return brotherLevelNeedMin;
    }

    public String getBrotherNextLevelName() {
        return brotherNextLevelName;
    }

    public long getBrotherNextLevelNeedExp() {
        return brotherNextLevelNeedExp;
    }

    public long getBrotherUid() {
        return brotherUid;
    }

    /**
     * createTime is copied as the raw long from the JSON, with no unit conversion here.
     */
    public long getCreateTime() {
        return createTime;
    }

    public long getReceiverUid() {
        return receiverUid;
    }

    /**
     * Non-null whenever the constructor parsed a non-empty object, because of the fallback above;
     * after setReceiverUserInfo(null) it can be null.
     */
    public UserInfoBean getReceiverUserInfo() {
        return receiverUserInfo;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public UserInfoBean getSenderUserInfo() {
        return senderUserInfo;
    }

    /**
     * Returns the raw relationship status code; this class does not interpret its values.
     */
    public int getStatus() {
        return status;
    }

    public void setBrotherExperience(long brotherExperience) {
        this.brotherExperience = brotherExperience;
    }

    public void setBrotherLevel(int brotherLevel) {
        this.brotherLevel = brotherLevel;
    }

    public void setBrotherLevelName(String brotherLevelName) {
        this.brotherLevelName = brotherLevelName;
    }

    public void setBrotherLevelNeedMax(long brotherLevelNeedMax) {
        this.brotherLevelNeedMax = brotherLevelNeedMax;
    }

    public void setBrotherLevelNeedMin(long brotherLevelNeedMin) {
        this.brotherLevelNeedMin = brotherLevelNeedMin;
    }

    public void setBrotherNextLevelName(String brotherNextLevelName) {
        this.brotherNextLevelName = brotherNextLevelName;
    }

    public void setBrotherNextLevelNeedExp(long brotherNextLevelNeedExp) {
        this.brotherNextLevelNeedExp = brotherNextLevelNeedExp;
    }

    public void setBrotherUid(long brotherUid) {
        this.brotherUid = brotherUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setReceiverUserInfo(UserInfoBean receiverUserInfo) {
        this.receiverUserInfo = receiverUserInfo;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public void setSenderUserInfo(UserInfoBean senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Flat copy of one user's profile inside a relationship. The JSON constructor reads nine keys,
     * and the no-arg constructor leaves ids and levels at 0 and strings null.
     */
    public static class UserInfoBean implements Serializable {
        private long uid;
        private long erbanNo;
        private int uniqueUserId;
        private String nick;
        private String avatar;
        private int nobleId;
        private int userLevel;
        private int charmLevel;
        private int gender;

        public UserInfoBean(JSONObject object) {
            // A JSON object failing the emptiness check leaves this instance as empty as one from
            // the no-arg constructor.
            if (EmptyUtils.isNotEmpty(object)){
                uid = object.optLong("uid");
                erbanNo = object.optLong("erbanNo");
                uniqueUserId = object.optInt("uniqueUserId");
                nick = object.optString("nick");
                avatar = object.optString("avatar");
                nobleId = object.optInt("nobleId");
                userLevel = object.optInt("userLevel");
                charmLevel = object.optInt("charmLevel");
                gender = object.optInt("gender");
            }
        }

        public UserInfoBean(){}

        public String getAvatar() {
            return avatar;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public long getErbanNo() {
            return erbanNo;
        }

        public int getGender() {
            return gender;
        }

        public String getNick() {
            return nick;
        }

        public int getNobleId() {
            return nobleId;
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

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setErbanNo(long erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setGender(int gender) {
            this.gender = gender;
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

        public void setUniqueUserId(int uniqueUserId) {
            this.uniqueUserId = uniqueUserId;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }
}
