/*
 * Models a full gift catalog response: a version number, tabs that each carry their own list of
 * CoreGiftInfo, backpack entries, and week-star gifts held as strings. GiftTabBean groups gifts
 * under one tab and turns its integer codes into boolean checks. Every member stores and returns
 * values unchanged, lists included, with no copying or null checks, so any list left unset stays
 * null.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class CoreGiftListInfo implements Serializable {
    private long giftVersion;
    private List<GiftTabBean> giftTab;
    private List<BackpackGift> backpackGift;
    /**
     * Held as plain strings rather than gift objects; this class does not read or check them.
     */
    private List<String> weekStarGift;

    public List<BackpackGift> getBackpackGift() {
        return backpackGift;
    }

    public void setBackpackGift(List<BackpackGift> backpackGift) {
        this.backpackGift = backpackGift;
    }

    public long getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(long giftVersion) {
        this.giftVersion = giftVersion;
    }

    public List<GiftTabBean> getGiftTab() {
        return giftTab;
    }

    public void setGiftTab(List<GiftTabBean> giftTab) {
        this.giftTab = giftTab;
    }

    public List<String> getWeekStarGift() {
        return weekStarGift;
    }

    public void setWeekStarGift(List<String> weekStarGift) {
        this.weekStarGift = weekStarGift;
    }

    /**
     * One tab of the catalog; tabType and customTab are raw integer codes that only the two
     * boolean checks at the end interpret.
     */
    public static class GiftTabBean implements Serializable {

        private long id;
        private int tabType;
        private String tabName;
        private long createTime;
        private long seqNo;
        private long giftTabId;
        /**
         * Gifts shown under this tab; null until set, and returned without a copy.
         */
        private List<CoreGiftInfo> giftList;
        private int customTab;// 1是自定义 0非自定义

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(long seqNo) {
            this.seqNo = seqNo;
        }

        public List<CoreGiftInfo> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<CoreGiftInfo> giftList) {
            this.giftList = giftList;
        }

        public long getGiftTabId() {
            return giftTabId;
        }

        public void setGiftTabId(long giftTabId) {
            this.giftTabId = giftTabId;
        }

        public int getCustomTab() {
            return customTab;
        }

        public void setCustomTab(int customTab) {
            this.customTab = customTab;
        }

        /**
         * Only the exact value 1 counts as custom; 0 and any other code, such as 2, give false.
         */
        public boolean isCustomTab() {
            return customTab == 1;
        }


        /**
         * True only when tabType is 1; every other tab type reads as false.
         */
        public boolean isFootGameGift() {
            return tabType == 1;
        }
    }

}
