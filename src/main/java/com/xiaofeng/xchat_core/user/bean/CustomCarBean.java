/*
 * Holds one user-uploaded car record: owner uid, admin id, audit status, gold cost and refund,
 * timestamps, resource URLs and a random flag, plus two values used only for display. It
 * implements MultiItemEntity, so a BaseRecyclerViewAdapterHelper multi-type adapter asks each row
 * for its view type through getItemType. There is no parsing code, so fields start at 0, false or
 * null.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CustomCarBean implements MultiItemEntity {
    private long adminId;
    private int auditStatus;
    private int carId;
    private String carName;
    /**
     * costGold and costGoldRefund are separate longs, and no method here derives one from the
     * other.
     */
    private long costGold;
    private long costGoldRefund;
    private long createTime;
    private int hasRandom;
    private long id;
    private String picUrl;
    /**
     * A public field with a setter but no getter, so it is read directly. setSelectStatus writes
     * this same field, so direct writes and the setter share one value.
     */
    public boolean isSelectStatus;
    private long uid;
    private long updateTime;
    private String vggUrl;
    /**
     * Returned by getItemType and stays 0 until setItemType is called, so every row not set
     * reports view type 0.
     */
    private int itemType;

    public long getAdminId() {
        return adminId;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public long getCostGold() {
        return costGold;
    }

    public void setCostGold(long costGold) {
        this.costGold = costGold;
    }

    public long getCostGoldRefund() {
        return costGoldRefund;
    }

    public void setCostGoldRefund(long costGoldRefund) {
        this.costGoldRefund = costGoldRefund;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHasRandom() {
        return hasRandom;
    }

    public void setHasRandom(int hasRandom) {
        this.hasRandom = hasRandom;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSelectStatus(boolean selectStatus) {
        isSelectStatus = selectStatus;
    }
}
