/*
 * Serializable model of a dynamic topic: its ids, name, note, picture, a stored record count and
 * timestamps, plus a list of nested record entries. Every field except type uses a wrapper or
 * reference type, so each may be null when absent, while type is a primitive int that defaults to
 * 0. The nested record type carries per-entry data such as like and comment counts, author profile
 * fields and a comment list whose element type is left open.
 */
package com.xiaofeng.xchat_core.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * 动态话题
 */
public class CoreDynamicTopic implements Serializable {

    /**
     * Wrapper type, so null when unset; unboxing it into an int would throw a
     * NullPointerException.
     */
    private Integer status;
    /**
     * Long rather than long, so callers must check for null before doing arithmetic with these
     * timestamps.
     */
    private Long createTime;
    private Long updateTime;
    private Long uid;
    /**
     * Integer here, while the nested record stores topicId as a String, so comparing the two needs
     * a conversion first.
     */
    private Integer topicId;
    private String topicName;
    private String note;
    private String picUrl;
    /**
     * A stored number in its own right; nothing in this class keeps it equal to the size of
     * recordVoList.
     */
    private Integer dynamicCount;
    /**
     * May be null when unset; the getter returns this same list object, so changes made through it
     * change this topic.
     */
    private List<RecordVoListDTO> recordVoList;

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDynamicCount() {
        return dynamicCount;
    }

    public String getNote() {
        return note;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<RecordVoListDTO> getRecordVoList() {
        return recordVoList;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Declared apart from the other fields and primitive, so unlike them it reads 0 rather than
     * null when never set.
     */
    private int type;

    public int getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDynamicCount(Integer dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRecordVoList(List<RecordVoListDTO> recordVoList) {
        this.recordVoList = recordVoList;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets only type, topicId and topicName; every other field stays null.
     */
    public CoreDynamicTopic(int type, Integer topicId, String topicName) {
        this.type = type;
        this.topicId = topicId;
        this.topicName = topicName;
    }

    /**
     * No-argument constructor: all reference fields stay null and type stays 0.
     */
    public CoreDynamicTopic() {
    }

    /**
     * One entry of recordVoList; being a static nested class, it keeps no reference to an
     * enclosing topic object.
     */
    public static class RecordVoListDTO implements Serializable {

        private Long dynamicId;
        private Integer likeCount;
        /**
         * A String, unlike the outer Integer topicId, so the two must be converted before they are
         * compared.
         */
        private String topicId;
        private Integer top;
        private Integer countComment;
        /**
         * A numeric flag held as an Integer rather than a Boolean, so callers compare values and
         * must handle null.
         */
        private Integer isDelete;
        /**
         * Boolean wrapper: a test such as if (getIsLike()) throws a NullPointerException when this
         * is unset.
         */
        private Boolean isLike;
        private String topics;
        /**
         * Kept as text, unlike the Long createTime and updateTime below; this class does no
         * parsing of it.
         */
        private String sendTime;
        private String content;
        private String picUrl;
        private Long createTime;
        private Long uid;
        private Integer status;
        private Long updateTime;
        private String avatar;
        private String nick;
        private Integer experLevel;
        private Integer realAuth;
        private Integer gender;
        /**
         * Wildcard element type: readers get elements only as Object, and nothing except null can
         * be added through this reference.
         */
        private List<?> dynamicCommentList;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public Integer getCountComment() {
            return countComment;
        }

        public Long getCreateTime() {
            return createTime;
        }

        /**
         * Returns the stored list object itself, not a copy, so edits made through it show up in
         * this record.
         */
        public List<?> getDynamicCommentList() {
            return dynamicCommentList;
        }

        public Long getDynamicId() {
            return dynamicId;
        }

        public Integer getExperLevel() {
            return experLevel;
        }

        public Integer getGender() {
            return gender;
        }

        public Integer getIsDelete() {
            return isDelete;
        }

        public Boolean getIsLike() {
            return isLike;
        }

        public Integer getLikeCount() {
            return likeCount;
        }

        public String getNick() {
            return nick;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public Integer getRealAuth() {
            return realAuth;
        }

        public String getSendTime() {
            return sendTime;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getTop() {
            return top;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopics() {
            return topics;
        }

        public Long getUid() {
            return uid;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCountComment(Integer countComment) {
            this.countComment = countComment;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public void setDynamicCommentList(List<?> dynamicCommentList) {
            this.dynamicCommentList = dynamicCommentList;
        }

        public void setDynamicId(Long dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setExperLevel(Integer experLevel) {
            this.experLevel = experLevel;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setIsDelete(Integer isDelete) {
            this.isDelete = isDelete;
        }

        public void setIsLike(Boolean isLike) {
            this.isLike = isLike;
        }

        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setRealAuth(Integer realAuth) {
            this.realAuth = realAuth;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTop(Integer top) {
            this.top = top;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopics(String topics) {
            this.topics = topics;
        }

        public void setUid(Long uid) {
            this.uid = uid;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
