/*
 * Holds one product as plain public fields that screens read directly or through the matching
 * getters and setters, and Java serialization can write it whole except for the selection flag.
 */
package com.xiaofeng.xchat_core.pay.bean;

import java.io.Serializable;

/**
 * One product of /chargeprod/list. The list screens read the fields directly; isSelected is
 * local state of the list, not sent by the server.
 */
public class CoreChargeBean implements Serializable {

    /**
     * The id is a String, so it is matched by its text and not by a number.
     */
    public String chargeProdId;
    public String prodName;
    public String prodDesc;
    public int price;
    public long money;
    public int giftGoldNum;
    public String preferentialDesc;
    public int channel;
    /**
     * Being transient, a copy read back from serialization always has this false, so a selection
     * never travels along with the product.
     */
    public transient boolean isSelected;

    public String getChargeProdId() {
        return chargeProdId;
    }

    public void setChargeProdId(String chargeProdId) {
        this.chargeProdId = chargeProdId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getGiftGoldNum() {
        return giftGoldNum;
    }

    public void setGiftGoldNum(int giftGoldNum) {
        this.giftGoldNum = giftGoldNum;
    }

    public String getPreferentialDesc() {
        return preferentialDesc;
    }

    public void setPreferentialDesc(String preferentialDesc) {
        this.preferentialDesc = preferentialDesc;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Only the id, name, price and gift gold number are printed; the description, money,
        // preferential text and channel never show up in logs.
        return "CoreChargeBean{chargeProdId='" + chargeProdId + "', prodName='" + prodName + "', price=" + price
                + ", giftGoldNum=" + giftGoldNum + "}";
    }
}
