/*
 * Copies a purse record of counts, a flag and two times out of a JSON object into typed fields,
 * then exposes them through getters and setters. Nothing is validated or derived: the constructor
 * does a single pass of reads, and the setters let callers overwrite single values afterwards.
 */
package com.xiaofeng.xchat_core.pay.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class PayUserPurseBean {

    private long firstRechargeTime;
    private long goldNum;
    private long nobleGoldNum;
    private boolean isFirstCharge;
    private long chargeGoldNum;
    /**
     * The only fractional balance, so it is a double rather than a long.
     */
    private double diamondNum;
    private long fairyStickNum;
    private long uid;
    private long updateTime;
    private long depositNum;
    private long tbNum;
    private long lbNum;

    /**
     * If the emptiness check rejects the object, every field keeps its Java default: zero for the
     * numbers and false for the flag.
     */
    public PayUserPurseBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            // optLong returns 0 when a key is missing or cannot be read as a number, so an absent
            // count and a true zero look the same to callers.
            uid = jsonObject.optLong("uid");
            chargeGoldNum = jsonObject.optLong("chargeGoldNum");
            nobleGoldNum = jsonObject.optLong("nobleGoldNum");
            goldNum = jsonObject.optLong("goldNum");
            tbNum = jsonObject.optLong("tbNum");
            lbNum = jsonObject.optLong("lbNum");
            fairyStickNum = jsonObject.optLong("fairyStickNum");
            // Unlike the long fields, optDouble yields NaN rather than 0 for a missing key, so
            // code comparing or summing diamondNum must allow for NaN.
            diamondNum = jsonObject.optDouble("diamondNum");
            depositNum = jsonObject.optLong("depositNum");
            // optBoolean gives false for a missing key, so an absent flag reads as not a first
            // charge.
            isFirstCharge = jsonObject.optBoolean("isFirstCharge");
            firstRechargeTime = jsonObject.optLong("firstRechargeTime");
            updateTime = jsonObject.optLong("updateTime");
        }
    }

    public long getChargeGoldNum() {
        return chargeGoldNum;
    }

    public long getDepositNum() {
        return depositNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public long getFairyStickNum() {
        return fairyStickNum;
    }

    public long getFirstRechargeTime() {
        return firstRechargeTime;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public long getLbNum() {
        return lbNum;
    }

    public long getNobleGoldNum() {
        return nobleGoldNum;
    }

    public long getTbNum() {
        return tbNum;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isFirstCharge() {
        return isFirstCharge;
    }

    public void setChargeGoldNum(long chargeGoldNum) {
        this.chargeGoldNum = chargeGoldNum;
    }

    public void setDepositNum(long depositNum) {
        this.depositNum = depositNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setFairyStickNum(long fairyStickNum) {
        this.fairyStickNum = fairyStickNum;
    }

    public void setFirstCharge(boolean firstCharge) {
        isFirstCharge = firstCharge;
    }

    public void setFirstRechargeTime(long firstRechargeTime) {
        this.firstRechargeTime = firstRechargeTime;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public void setLbNum(long lbNum) {
        this.lbNum = lbNum;
    }

    public void setNobleGoldNum(long nobleGoldNum) {
        this.nobleGoldNum = nobleGoldNum;
    }

    public void setTbNum(long tbNum) {
        this.tbNum = tbNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
