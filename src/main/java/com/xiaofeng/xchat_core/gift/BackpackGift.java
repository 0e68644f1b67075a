/*
 * Holds one backpack gift record as a plain serializable bean. Each field is read and written only
 * through its own getter and setter, with no validation or cross-field checks, so a caller gets
 * back exactly what was set.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;

/**
 * <p>  背包礼物的信息类 </p>
 *
 */
public class BackpackGift implements Serializable {
    /**
     * 礼物背包id
     */
    private long giftPurseId;

    /**
     * 用户id
     */
    private long uid;

    /**
     * 礼物类型
     */
    private int giftType;

    /**
     * 礼物id
     */
    private int giftId;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 礼物数量
     */
    private long countNum;

    /**
     * 礼物图片
     */
    private String bannerPic;

    /**
     * 是否满了
     */
    private int isFull;

    /**
     * 是否显示
     */
    private int isShow;

    /**
     * 跳转链接
     */
    private String skipUrl;

    /**
     * Returns the stored reference as is. It stays null until setBannerPic is called, so callers
     * that display it must handle that case.
     */
    public String getBannerPic() {
        return bannerPic;
    }

    public long getCountNum() {
        return countNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public long getGiftPurseId() {
        return giftPurseId;
    }

    public int getGiftType() {
        return giftType;
    }

    /**
     * Returned unchanged. This class gives no meaning to particular values, and an unset field
     * reads as 0.
     */
    public int getIsFull() {
        return isFull;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    /**
     * Any long is accepted, including zero or negative counts. Nothing here keeps the count in
     * step with other fields.
     */
    public void setCountNum(long countNum) {
        this.countNum = countNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftPurseId(long giftPurseId) {
        this.giftPurseId = giftPurseId;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
