/*
 * Plain holder for a topic: id, name, note, picture, status, a count, an owning uid and a list of
 * CoreDynamicInfoNew records. It has no constructor that reads JSON, so every field is filled only
 * through the setters shown here.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew;

import java.io.Serializable;
import java.util.List;

/**
 * 话题
 */
public class TopicBean implements Serializable {

    private int dynamicCount;
    private String note;
    private String picUrl;
    /**
     * Null until setRecordVoList is called. The getter returns the same list reference that was
     * set, so changes made by the caller show up here.
     */
    private List<CoreDynamicInfoNew> recordVoList;
    /**
     * The number is stored as given; nothing here gives its values a meaning.
     */
    private int status;
    private int topicId;
    private String topicName;
    /**
     * A boxed Long, unlike the other numeric fields, so getUid returns null until set. Unboxing
     * that null into a long would throw a NullPointerException.
     */
    private Long uid;


    public int getDynamicCount() {
        return dynamicCount;
    }

    public String getNote() {
        return note;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<CoreDynamicInfoNew> getRecordVoList() {
        return recordVoList;
    }

    public int getStatus() {
        return status;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public Long getUid() {
        return uid;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRecordVoList(List<CoreDynamicInfoNew> recordVoList) {
        this.recordVoList = recordVoList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
