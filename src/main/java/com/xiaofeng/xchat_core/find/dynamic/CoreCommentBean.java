/*
 * Holds one comment on a moment: the author's uid, nick, avatar, gender, charm level and
 * experience level, the comment text, like state and counts, and nested replies as CoreReplyBean
 * entries. It is a plain Serializable bean with a getter and setter per field and no logic. Until
 * a field is set, numbers stay 0 and references stay null.
 */
package com.xiaofeng.xchat_core.find.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * 动态评论bean类
 */
public class CoreCommentBean implements Serializable {

    private String avatar;
    private int id;
    private String context;
    private long createDate;
    private int likeNum;
    private int playerNum;
    private String nick;
    /**
     * The accessors are isLike and setLike, so tools that map JavaBeans properties by name see a
     * property called like.
     */
    private boolean isLike;
    private long uid;
    /**
     * The moment id is stored as an int, while uid is a long.
     */
    private int momentId;
    private int gender;
    /**
     * This field is not initialised, so getReplyList returns null rather than an empty list until
     * setReplyList is called. The setter stores the caller's own list object, so later changes to
     * that list show through here.
     */
    private List<CoreReplyBean> replyList;
    private int charmLevel;
    private int experLevel;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getContext() {
        return context;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getMomentId() {
        return momentId;
    }

    public String getNick() {
        return nick;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public List<CoreReplyBean> getReplyList() {
        return replyList;
    }

    public long getUid() {
        return uid;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    public void setReplyList(List<CoreReplyBean> replyList) {
        this.replyList = replyList;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
