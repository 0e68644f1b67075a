/*
 * Describes one gift entry (id, name, count, picture string and int gold price) and is
 * Serializable, so it can be carried inside a CoreTargetUser's gift list.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;

public class CoreTargetGift implements Serializable {

    private int giftId;
    private String giftName;
    private int giftNum;
    private String giftPic;
    private int goldPrice;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with strings in single quotes. For example, id 3, name Rose,
        // count 2, no picture and price 10 gives {giftId=3, giftName='Rose', giftNum=2,
        // giftPic='null', goldPrice=10}, since a null String prints as null.
        return "{" +
                "giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", giftNum=" + giftNum +
                ", giftPic='" + giftPic + '\'' +
                ", goldPrice=" + goldPrice +
                '}';
    }
}
