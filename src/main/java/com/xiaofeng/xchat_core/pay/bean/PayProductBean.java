/*
 * Reads one purchasable product from JSON: id, name, price, gold granted, country name and
 * currency. It formats the price with its currency for display.
 */
package com.xiaofeng.xchat_core.pay.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

import org.json.JSONObject;

public class PayProductBean {

    /**
     * price       // 价格
     * chargeGold  //充值多少钻
     * countryName //国家名称
     * currency   //货币单位($)
     */
    private String chargeProdId;
    private String prodName;
    private double price;
    private int chargeGold;
    private String countryName;
    private String currency;

    public PayProductBean(JSONObject mainInfo) {
        if (EmptyUtils.isNotEmpty(mainInfo)) {
            chargeProdId = mainInfo.optString("chargeProdId");
            prodName = mainInfo.optString("prodName");
            // optDouble gives NaN for a missing or non-numeric price and optInt gives 0 for a
            // missing chargeGold; an object rejected by EmptyUtils leaves price at 0.0 and the
            // strings null.
            price = mainInfo.optDouble("price");
            chargeGold = mainInfo.optInt("chargeGold");
            countryName = mainInfo.optString("countryName");
            currency = mainInfo.optString("currency");
        }
    }

    public int getChargeGold() {
        return chargeGold;
    }

    public String getChargeProdId() {
        return chargeProdId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrency() {
        return currency;
    }


    /**
     * Joins currency and the price text with one space, e.g. "USD" and 4.99 give "USD " followed
     * by toPlainString2's text for 4.99; a null currency prints as "null".
     */
    public String getGoldString(){
        return currency + " " + NumberUtils.toPlainString2(price);
    }

    public double getPrice() {
        return price;
    }

    public String getProdName() {
        return prodName;
    }

    public void setChargeGold(int chargeGold) {
        this.chargeGold = chargeGold;
    }

    public void setChargeProdId(String chargeProdId) {
        this.chargeProdId = chargeProdId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
