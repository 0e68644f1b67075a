/*
 * Carries one user's balances as private fields behind getters and setters, and Java serialization
 * can write and read it whole.
 */
package com.xiaofeng.xchat_core.pay.bean;

import java.io.Serializable;

/**
 * The user's purse, as /purse/query and the wallet notices send it: gold, diamonds and the other
 * balances.
 */
public class CoreWalletInfo implements Serializable {

    /**
     * The owner's uid travels with the balances, so a receiver can tell whose purse it holds.
     */
    private long uid;
    /**
     * The only fractional balance: diamonds are a double, while each of the other amounts is a
     * whole long.
     */
    private double diamondNum;
    private long depositNum;
    private long lbNum;
    private long fairyStickNum;
    private long goldNum;
    private long tbNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public long getDepositNum() {
        return depositNum;
    }

    public void setDepositNum(long depositNum) {
        this.depositNum = depositNum;
    }

    public long getLbNum() {
        return lbNum;
    }

    public void setLbNum(long lbNum) {
        this.lbNum = lbNum;
    }

    public long getFairyStickNum() {
        return fairyStickNum;
    }

    public void setFairyStickNum(long fairyStickNum) {
        this.fairyStickNum = fairyStickNum;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public long getTbNum() {
        return tbNum;
    }

    public void setTbNum(long tbNum) {
        this.tbNum = tbNum;
    }

    @Override
    public String toString() {
        // Prints uid, diamonds, gold, tbNum and deposit only; lbNum and fairyStickNum never show
        // up in the text.
        return "CoreWalletInfo{uid=" + uid + ", diamondNum=" + diamondNum + ", goldNum=" + goldNum
                + ", tbNum=" + tbNum + ", depositNum=" + depositNum + "}";
    }
}
