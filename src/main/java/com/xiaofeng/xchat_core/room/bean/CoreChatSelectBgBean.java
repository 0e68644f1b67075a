/*
 * Holds one selectable chat background: id, picture URL, sort order, status, type, name, uid and
 * tag strings, a recommended mic count and a local drawable id. Most fields are public and can be
 * set directly. id is private and read through getId, which masks it while isReViewing is true.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreChatSelectBgBean {

    public Long createDate;
    private int id;
    public String name;
    public String picUrl;
    public int sortNo;
    public String status;
    public int type;
    public String uids;
    public String tagIds;
    public int micCountRmd;
    /**
     * Package-private with a getter but no setter, so only code in this package or reflection can
     * set it.
     */
    String remainingUsefulTime;
    /**
     * Neither constructor assigns it, so it stays 0 unless set directly.
     */
    public int localDrawable;

    /**
     * Checked by getId; setting it hides the real id without changing the stored value.
     */
    public boolean isReViewing = false;


    public String getRemainingUsefulTime() {
        return remainingUsefulTime;
    }
    public Long getCreateDate() {
        return createDate;
    }

    /**
     * Example: with id 7 and isReViewing true this returns -1, and clearing the flag makes it
     * return 7 again, because the field itself is never changed.
     */
    public int getId() {
        if(isReViewing){
            return -1;
        }
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }


    public int getMicCountRmd() {
        return micCountRmd;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMicCountRmd(int micCountRmd) {
        this.micCountRmd = micCountRmd;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * Sets every parameter's field; createDate and remainingUsefulTime stay null, localDrawable
     * stays 0 and isReViewing stays false.
     */
    public CoreChatSelectBgBean(int id, String picUrl, int sortNo, String status, int type, String name, String uids, String tagIds,int micCountRmd) {
        this.id = id;
        this.picUrl = picUrl;
        this.sortNo = sortNo;
        this.status = status;
        this.type = type;
        this.name = name;
        this.uids = uids;
        this.tagIds = tagIds;
        this.micCountRmd = micCountRmd;
    }

    /**
     * Leaves every field at its default, for callers that fill the bean afterwards through setters
     * or public fields.
     */
    public CoreChatSelectBgBean() {
    }
}
