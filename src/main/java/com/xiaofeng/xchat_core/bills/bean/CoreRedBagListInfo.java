/*
 * Gson fills this class from the data object of a red-bag bill page. billList holds DayBills
 * entries, and each of those holds BillItem records. Gson sets the private fields by reflection,
 * so each field name must match its JSON key, and keys that are absent stay 0, 0.0 or null.
 * BillItem has getters only, so parsed records are read-only to callers.
 * CoreBillsCoreImpl.getRedBagBills is the only method shown here that reads into this class.
 */
package com.xiaofeng.xchat_core.bills.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Red-bag records: one page of /billrecord/get, grouped by day.
 */
public class CoreRedBagListInfo implements Serializable {

    /**
     * Null when the page has no billList key, so callers should test for null before looping.
     */
    private List<DayBills> billList;

    public List<DayBills> getBillList() {
        return billList;
    }

    public void setBillList(List<DayBills> billList) {
        this.billList = billList;
    }

    /**
     * The records of one day; date is the day's start in milliseconds.
     */
    public static class DayBills implements Serializable {
        private long date;
        private List<BillItem> items;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public List<BillItem> getItems() {
            return items;
        }

        public void setItems(List<BillItem> items) {
            this.items = items;
        }
    }

    /**
     * No setters exist, so the values come only from Gson writing the fields during parsing.
     */
    public static class BillItem implements Serializable {
        private String objId;
        private long targetUid;
        private String targetNick;
        private String targetAvatar;
        private String giftName;
        private String giftPic;
        private int giftNum;
        private double diamondNum;
        /**
         * goldNum is a long while diamondNum is a double, so a fractional gold value such as 2.5
         * makes Gson throw, and that reaches requestBills as an error.
         */
        private long goldNum;
        /**
         * Stored as the received text, with no numeric conversion or rounding.
         */
        private String money;
        private long recordTime;

        public String getObjId() {
            return objId;
        }

        public long getTargetUid() {
            return targetUid;
        }

        public String getTargetNick() {
            return targetNick;
        }

        public String getTargetAvatar() {
            return targetAvatar;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public double getDiamondNum() {
            return diamondNum;
        }

        public long getGoldNum() {
            return goldNum;
        }

        public String getMoney() {
            return money;
        }

        public long getRecordTime() {
            return recordTime;
        }
    }
}
