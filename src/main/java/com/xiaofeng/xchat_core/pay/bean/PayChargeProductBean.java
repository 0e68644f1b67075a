/*
 * Describes one charge channel parsed from JSON: its URL, name, icon, discount text, type and the
 * products it sells. The constructor marks the channel selected when its name equals the last
 * channel name it was given. It also flags Google Pay from the type. PayInfoBean builds one of
 * these for each entry of its chargeProd array.
 */
package com.xiaofeng.xchat_core.pay.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayChargeProductBean {

    /**
     * chargeName  --渠道名称
     * prodList    --商品列表
     */
    private String chargeUrl;
    private String chargeName;
    private String chargeIcon;
    private String discounts;
    /**
     * Stays null when prodList is absent or rejected by EmptyUtils, so callers of getProdList must
     * handle null.
     */
    private List<PayProductBean> mProdList;
    private int type;
    private boolean select;
    private boolean isGooglePay;

    public PayChargeProductBean(JSONObject mainInfo, String lastChargeName) {
        if (EmptyUtils.isNotEmpty(mainInfo)) {
            chargeUrl = mainInfo.optString("chargeUrl");
            chargeName = mainInfo.optString("chargeName");
            chargeIcon = mainInfo.optString("chargeIcon");
            discounts = mainInfo.optString("discounts");
            parseProdList(mainInfo.optJSONArray("prodList"));
            // Selection is a plain name match: with lastChargeName "Card" only channels named
            // "Card" are selected, several channels of that name are all selected, and a null last
            // name selects none.
            select = lastChargeName != null ? lastChargeName.equals(chargeName) : false;
            type = mainInfo.optInt("type");
            // type 1 is Google Pay
            isGooglePay = 1 == type;
        }
    }

    /**
     * Each array element becomes one PayProductBean, in order; a non-object element still adds an
     * entry, built from the null that optJSONObject returns.
     */
    private void parseProdList(JSONArray json) {
        if (EmptyUtils.isNotEmpty(json)) {
            mProdList = new ArrayList<>();
            int size = json.length();
            for (int index = 0; index < size; index++) {
                JSONObject prod = json.optJSONObject(index);
                PayProductBean productBean = new PayProductBean(prod);
                mProdList.add(productBean);
            }
        }
    }

    public String getChargeIcon() {
        return chargeIcon;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getChargeUrl() {
        return chargeUrl;
    }

    public String getDiscounts() {
        return discounts;
    }

    public List<PayProductBean> getProdList() {
        return mProdList;
    }

    public int getType() {
        return type;
    }

    public boolean isGooglePay() {
        return isGooglePay;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChargeIcon(String chargeIcon) {
        this.chargeIcon = chargeIcon;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public void setProdList(List<PayProductBean> prodList) {
        this.mProdList = prodList;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
