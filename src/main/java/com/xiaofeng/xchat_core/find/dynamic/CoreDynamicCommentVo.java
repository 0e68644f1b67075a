/*
 * Holds one comment on a dynamic, identified by commentId and dynamicId, with the author's uid,
 * the text, the send time as a string and a delete flag. parentId and nextParentId are stored ids
 * that point at other comments. The DynamicCommentVo field holds further comments of this same
 * type, so a comment can carry a nested tree of any depth.
 */
package com.xiaofeng.xchat_core.find.dynamic;

import java.io.Serializable;
import java.util.List;

/**
* @Description: 动态评论实体类
 */
public class CoreDynamicCommentVo implements Serializable {

    private long commentId;
    private long dynamicId;
    private String content;
    private String sendTime;
    /**
     * The delete flag is an int rather than a boolean, and this class gives no meaning to any
     * particular value.
     */
    private int isDelete;
    private long parentId;
    private long nextParentId;
    private long uid;
    /**
     * This list stays null until it is set; setDynamicCommentVo stores the caller's list object
     * itself rather than a copy.
     */
    private List<CoreDynamicCommentVo> DynamicCommentVo;

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public List<CoreDynamicCommentVo> getDynamicCommentVo() {
        return DynamicCommentVo;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public long getNextParentId() {
        return nextParentId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getUid() {
        return uid;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicCommentVo(List<CoreDynamicCommentVo> dynamicCommentVo) {
        DynamicCommentVo = dynamicCommentVo;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setNextParentId(long nextParentId) {
        this.nextParentId = nextParentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
