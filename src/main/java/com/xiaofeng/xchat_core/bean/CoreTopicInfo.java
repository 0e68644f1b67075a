/*
 * Holds one topic's fields using boxed types, so every field, including the counts and ids, is
 * null rather than 0 until it is set.
 */
package com.xiaofeng.xchat_core.bean;

/**
 * 话题实体
 */
public class CoreTopicInfo {
    //话题动态总数
    private Integer dynamicCount;
    //话题id
    private Long topicId;
    //话题名称
    private String topicName;
    //用户id
    private Long uid;
    //话题状态
    private Integer status;

    /**
     * Returns an Integer that may be null; unboxing it into an int before a null check throws
     * NullPointerException.
     */
    public Integer getDynamicCount() {
        return dynamicCount;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public Long getUid() {
        return uid;
    }

    public void setDynamicCount(Integer dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
