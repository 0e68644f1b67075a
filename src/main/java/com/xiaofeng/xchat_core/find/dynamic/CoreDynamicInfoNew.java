/*
 * Describes one dynamic post. It holds the author's avatar, nick, gender, userGrade and the
 * nameAuth and realAuth values, along with the content, send time, topics, picture URL, like and
 * comment counts, status and delete values, and a list of CoreDynamicCommentVo comments. It is
 * Serializable. Unlike CoreDynamicInfo, it identifies the post by a long dynamicId and keeps time
 * as the String sendTime.
 */
package com.xiaofeng.xchat_core.find.dynamic;

import com.xiaofeng.xchat_core.dynamic.CoreDynamicTopic;

import java.io.Serializable;
import java.util.List;

/**
* @Description: 动态实体类
 */
public class CoreDynamicInfoNew implements Serializable {
    private long dynamicId;
    private String avatar;
    private String nick;
    private int gender;
    private int userGrade;
    private String content;
    private String sendTime;
    /**
     * topicId, topics and topicsArr are three independent fields, and setting one does not update
     * the others, so topicsArr may not match the topics string.
     */
    private String topicId;
    private String topics;
    /**
     * Writing a non-empty topicsArr with Java serialization requires CoreDynamicTopic to be
     * serializable as well.
     */
    private List<CoreDynamicTopic> topicsArr;
    private int isDelete;
    private int status;
    /**
     * This field is exposed twice: getLike and isLike both return it, and setLike writes it.
     */
    private boolean isLike;
    private boolean isFollow;
    /**
     * likeCount and countComment are stored values, not computed from dynamicCommentList, so
     * countComment can differ from that list's size.
     */
    private int likeCount;
    private int countComment;
    private String picUrl;
    private int top;
    private int nameAuth;
    private int realAuth;
    private long uid;
    /**
     * This list is null until it is set; setDynamicCommentList keeps the passed list object
     * itself, so later changes to it show through the getter.
     */
    private List<CoreDynamicCommentVo> dynamicCommentList;


    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getCountComment() {
        return countComment;
    }

    public List<CoreDynamicCommentVo> getDynamicCommentList() {
        return dynamicCommentList;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public int getGender() {
        return gender;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public boolean getLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getNameAuth() {
        return nameAuth;
    }

    public String getNick() {
        return nick;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTop() {
        return top;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopics() {
        return topics;
    }

    public List<CoreDynamicTopic> getTopicsArr() {
        return topicsArr;
    }

    public long getUid() {
        return uid;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountComment(int countComment) {
        this.countComment = countComment;
    }

    public void setDynamicCommentList(List<CoreDynamicCommentVo> dynamicCommentList) {
        this.dynamicCommentList = dynamicCommentList;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNameAuth(int nameAuth) {
        this.nameAuth = nameAuth;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setTopicsArr(List<CoreDynamicTopic> topicsArr) {
        this.topicsArr = topicsArr;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }
}
