/*
 * Holds four text fields read once from a JSON object by the constructor, with plain getters and
 * setters so callers can change single values afterwards.
 */
package com.xiaofeng.xchat_core.pay.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class PayUserLastChargeBean {

    private String photoUrl;
    private String countryName;
    private String chargeName;
    private String countryAbbreviation;

    /**
     * Each field is read with optString, so a missing key yields an empty string rather than an
     * exception; if the emptiness check rejects the object, all four fields stay null.
     */
    public PayUserLastChargeBean(JSONObject jsonObject) {
        if(EmptyUtils.isNotEmpty((jsonObject))) {
            photoUrl = jsonObject.optString("photoUrl");
            countryName = jsonObject.optString("countryName");
            chargeName = jsonObject.optString("chargeName");
            countryAbbreviation = jsonObject.optString("countryAbbreviation");
        }
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public void setCountryAbbreviation(String countryAbbreviation) {
        this.countryAbbreviation = countryAbbreviation;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
