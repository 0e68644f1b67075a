/*
 * Holds one purchasable membership product: an id, a name, a description, the price and original
 * price, bonus gold, a channel, a sort number and a selected flag. It has only accessors and a
 * toString that lists every field, and no parsing.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 会员实体
 */
public class MemberBean implements Serializable {

    private String chargeProdId;
    private String prodName;
    /**
     * Typed as Object, so any value can be stored; toString prints it through the value's own
     * toString.
     */
    private Object prodDesc;
    private int money;
    private int giftGoldNum;
    private int channel;
    private int seqNo;
    private int oldMoney;//原始价格
    private boolean isSelected;

    public int getChannel() {
        return channel;
    }

    public String getChargeProdId() {
        return chargeProdId;
    }

    public int getGiftGoldNum() {
        return giftGoldNum;
    }

    /**
     * The selected flag starts false and changes only through setIsSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public int getMoney() {
        return money;
    }

    public int getOldMoney() {
        return oldMoney;
    }

    public Object getProdDesc() {
        return prodDesc;
    }

    public String getProdName() {
        return prodName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChargeProdId(String chargeProdId) {
        this.chargeProdId = chargeProdId;
    }

    public void setGiftGoldNum(int giftGoldNum) {
        this.giftGoldNum = giftGoldNum;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOldMoney(int oldMoney) {
        this.oldMoney = oldMoney;
    }

    public void setProdDesc(Object prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String toString() {
        // String fields and prodDesc are wrapped in single quotes, so a null value prints as
        // 'null' and an empty one as ''.
        return "MemberBean{" +
                "chargeProdId='" + chargeProdId + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodDesc='" + prodDesc + '\'' +
                ", money=" + money +
                ", oldMoney=" + oldMoney +
                ", giftGoldNum=" + giftGoldNum +
                ", channel=" + channel +
                ", seqNo=" + seqNo +
                ", isSelected=" + isSelected +
                '}';
    }
}
