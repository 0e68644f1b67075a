/*
 * Plain data holder for one comment on a dynamic post, with getters and setters and no logic. It
 * carries the commenter (uid, nick, avatar, gender, realAuth), the comment itself (commentId,
 * content, sendTime, dynamicId), and the user being replied to in the sub-prefixed fields.
 * parentId and nextParentId are stored ids only, and DynamicCommentVo nests further comments of
 * the same type, so one object can hold a tree. Every field is a reference type with no
 * initializer, so each starts as null and must be checked before unboxing.
 */
package com.xiaofeng.xchat_core.bean;

import java.util.List;

public class CoreDynamicCommentInfo {
    /**
     *评论用户的头像
     */
    private String avatar;
    /**
     *	评论id
     */

    private Long commentId;
    /**
     * 评论内容
     */

    private String content;
    /**
     * 动态评论列表
     */


    private List<CoreDynamicCommentInfo> DynamicCommentVo;
    /**
     *动态id
     */
    private Long dynamicId;
    /**
     * 用户的性别（0:男 1:女）
     */

    private Integer gender;

    /**
     * 评论二级父级id
     */

    private Long nextParentId;

    /**
     * 评论用户的昵称
     */

    private String nick;


    /**
     * 评论的父id
     */
    private Long parentId;

    /**
     * -1：无认证，0：未认证，1：已认证
     */

    private Integer realAuth;

    /**
     * 评论时间
     */

    private String sendTime;

    /**
     * 回复用户的头像
     */
    private String subAvatar;
    /**
     * 回复用户的性别
     */

    private Integer subGender;
    /**
     *回复用户的昵称
     */
    private String subNick;

    /**
     * 回复用户的认证
     */
    private Integer subRealAuth;


    /**
     * 评论用户的id
     */

    private Long uid;

    public String getAvatar() {
        return avatar;
    }

    public Long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set.
     */
    public List<CoreDynamicCommentInfo> getDynamicCommentVo() {
        return DynamicCommentVo;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getNextParentId() {
        return nextParentId;
    }

    public String getNick() {
        return nick;
    }

    public Long getParentId() {
        return parentId;
    }

    public Integer getRealAuth() {
        return realAuth;
    }

    /**
     * Kept as the text given; no parsing or formatting happens here.
     */
    public String getSendTime() {
        return sendTime;
    }

    public String getSubAvatar() {
        return subAvatar;
    }

    public Integer getSubGender() {
        return subGender;
    }

    public String getSubNick() {
        return subNick;
    }

    public Integer getSubRealAuth() {
        return subRealAuth;
    }

    /**
     * Null until set; unboxing it straight to long would throw a NullPointerException.
     */
    public Long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through the getter.
     */
    public void setDynamicCommentVo(List<CoreDynamicCommentInfo> dynamicCommentVo) {
        DynamicCommentVo = dynamicCommentVo;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNextParentId(Long nextParentId) {
        this.nextParentId = nextParentId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * Accepts any Integer, including null or values outside -1 to 1; nothing here checks the
     * range.
     */
    public void setRealAuth(Integer realAuth) {
        this.realAuth = realAuth;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSubAvatar(String subAvatar) {
        this.subAvatar = subAvatar;
    }

    public void setSubGender(Integer subGender) {
        this.subGender = subGender;
    }

    public void setSubNick(String subNick) {
        this.subNick = subNick;
    }

    public void setSubRealAuth(Integer subRealAuth) {
        this.subRealAuth = subRealAuth;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
