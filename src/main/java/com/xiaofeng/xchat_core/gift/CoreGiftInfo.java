/*
 * Holds one gift's data as a Serializable bean: catalog fields such as id, type, name, price and
 * image links, plus per-user state such as purse counts, levels, selection and backpack flag. The
 * gift type code is compared against the BASE_GIFT_TYPE constants by the is...Gift checks, and
 * getSelectGiftLevel derives an effective level from two fields. Every other member is a plain
 * getter or setter with no checks, so any value, null included, is stored and returned as given.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class CoreGiftInfo implements Serializable {
    /**
     * Codes for giftType; the is...Gift checks below test four of them by exact equality.
     */
    public static final int BASE_GIFT_TYPE_LUCKY = 10;
    public static final int BASE_GIFT_TYPE_CUSTOM = 11;
    public static final int BASE_GIFT_TYPE_CP_CARD = 12;
    public static final int BASE_GIFT_TYPE_CP = 13;
    public static final int BASE_GIFT_TYPE_CP_DISBAND = 14;
    public static final int BASE_GIFT_TYPE_FUNNY = 15;
    public static final int BASE_GIFT_TYPE_BROTHER = 17;

    private int giftId;
    private int giftType;
    /**
     * These string fields start as empty strings, so reading them before a setter runs gives ""
     * rather than null; bannerPic and skipUrl have no initializer and start as null.
     */
    private String giftName = "";
    private int goldPrice;
    private String giftUrl = "";
    private int seqNo;
    private boolean hasVggPic;
    /**
     * Written by both setIsAll and setAll and read by isAll.
     */
    private boolean isAll;
    private String vggUrl = "";
    private int userGiftPurseNum;
    private int giftNum;
    /**
     * Starts unselected for each new instance; only setSelected changes it.
     */
    private boolean selected = false;
    private String bannerPic;
    private int animationType;

    /**
     * Null until setGiftLevelList is called, since the field has no initializer.
     */
    private List<GiftLevelList> giftLevelList;
    private long countNum;
    private long continuousNum;
    private long giftPurseId;
    private long gainUserExp;
    private int giftLevel;
    /**
     * Read through getSelectGiftLevel, which falls back to giftLevel while this stays 0.
     */
    private int selectGiftLevel;  //选中礼物的等级,与giftLevel不一样 默认为0
    private String avatar = "";
    private long uid;
    private int isShow;
    private long createTime;
    private long erbanNo;
    private int isFull;  //座驾和头饰等级已满
    /**
     * Read by isBackpackGift and written by setBackpackGift, whose names drop the "is" prefix of
     * the field.
     */
    private boolean isBackpackGift;// 是否是背包礼物
    private String subscriptUrl = "";// 角标
    private String skipUrl;// 跳转

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public void setHasVggPic(boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public int getUserGiftPurseNum() {
        return userGiftPurseNum;
    }

    public void setUserGiftPurseNum(int userGiftPurseNum) {
        this.userGiftPurseNum = userGiftPurseNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }


    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }


    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }


    /**
     * Same effect as setIsAll; both store into the one isAll field, so either name can be used.
     */
    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }




    /**
     * Prints only the fields from giftId through selected, under the label "GiftInfo"; level,
     * purse, user, time and link fields do not appear, and string values are wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "GiftInfo{" +
                "giftId=" + giftId +
                ", giftType=" + giftType +
                ", giftName='" + giftName + '\'' +
                ", goldPrice=" + goldPrice +
                ", giftUrl='" + giftUrl + '\'' +
                ", seqNo=" + seqNo +
                ", hasVggPic=" + hasVggPic +
                ", isAll=" + isAll +
                ", vggUrl='" + vggUrl + '\'' +
                ", userGiftPurseNum=" + userGiftPurseNum +
                ", giftNum=" + giftNum +
                ", selected=" + selected +
                '}';
    }


    /**
     * Each check is an exact match on one constant, and the constants all differ, so at most one
     * of these checks is true for a given gift.
     */
    public boolean isLuckyGift() {
        return giftType == BASE_GIFT_TYPE_LUCKY;
    }

    public boolean isFunnyGift() {
        return giftType == BASE_GIFT_TYPE_FUNNY;
    }

    public boolean isCustomGift() {
        return giftType == BASE_GIFT_TYPE_CUSTOM;
    }

    public boolean isBrotherGift() {
        return giftType == BASE_GIFT_TYPE_BROTHER;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * object.
     */
    public List<GiftLevelList> getGiftLevelList() {
        return giftLevelList;
    }

    public void setGiftLevelList(List<GiftLevelList> giftLevelList) {
        this.giftLevelList = giftLevelList;
    }

    public long getCountNum() {
        return countNum;
    }

    public void setCountNum(long countNum) {
        this.countNum = countNum;
    }

    public long getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(long continuousNum) {
        this.continuousNum = continuousNum;
    }


    public long getGiftPurseId() {
        return giftPurseId;
    }

    public void setGiftPurseId(long giftPurseId) {
        this.giftPurseId = giftPurseId;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public int getGiftLevel() {
        return giftLevel;
    }

    public void setGiftLevel(int giftLevel) {
        this.giftLevel = giftLevel;
    }

    public long getGainUserExp() {
        return gainUserExp;
    }

    public void setGainUserExp(long gainUserExp) {
        this.gainUserExp = gainUserExp;
    }

    /**
     * Zero means no level was chosen, so the gift's own level is used: with giftLevel 3 and
     * selectGiftLevel 0 this returns 3, and after setSelectGiftLevel(2) it returns 2. Setting 0
     * again restores the fallback, so level 0 can never be returned as a distinct choice while
     * giftLevel is non-zero.
     */
    public int getSelectGiftLevel() {
        return selectGiftLevel==0?giftLevel:selectGiftLevel;
    }

    /**
     * Stores the value as given with no range check; passing 0 clears the choice for
     * getSelectGiftLevel.
     */
    public void setSelectGiftLevel(int selectGiftLevel) {
        this.selectGiftLevel = selectGiftLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    /**
     * Defaults to false, since the field has no initializer.
     */
    public boolean isBackpackGift() {
        return isBackpackGift;
    }

    public void setBackpackGift(boolean backpackGift) {
        isBackpackGift = backpackGift;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getSubscriptUrl() {
        return subscriptUrl;
    }

    public void setSubscriptUrl(String subscriptUrl) {
        this.subscriptUrl = subscriptUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
