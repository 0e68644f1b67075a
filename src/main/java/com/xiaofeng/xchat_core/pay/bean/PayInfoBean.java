/*
 * Parses the payment page response into wallet balance, last charge, recent charge messages,
 * charge channels with their products, country options and banners. The last charge is read first,
 * because its channel name and country abbreviation decide which channel and which country start
 * selected. Getters fall back to 0, empty or null when parts are missing. updateCountryChargeList
 * moves the country selection afterwards.
 */
package com.xiaofeng.xchat_core.pay.bean;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.home.CoreBannerInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayInfoBean {

    /**
     * 我的钱包余额
     */
    private PayUserPurseBean mUserPurse;

    /**
     * 最后一次充值数据
     */
    private PayUserLastChargeBean mUserLastCharge;

    private List<PayChargeMsgListBean> mChargeMsgList;

    /**
     * 充值产品列表
     */
    private List<PayChargeProductBean> mChargeProd;

    /**
     * 国家渠道列表
     */
    private List<PayCountryChargeBean> mCountryChargeList;

    /**
     * banner列表
     */
    private List<CoreBannerInfo> mBannerInfoList;


    public PayInfoBean(JSONObject mainObj, String chargeName) {
        if (EmptyUtils.isNotEmpty(mainObj)) {
            // The purse is read only when the key exists, so mUserPurse may stay null and getGold
            // then returns 0.
            if (mainObj.has("userPurse")) {
                mUserPurse = new PayUserPurseBean(mainObj.optJSONObject("userPurse"));
            }
            // Built even when userLastCharge is absent, so it is non-null once this branch runs;
            // the later null checks cover an empty response or setUserLastCharge(null).
            mUserLastCharge = new PayUserLastChargeBean(mainObj.optJSONObject("userLastCharge"));
            parseChargeMsgList(mainObj.optJSONArray("chargeMsgList"));

            // A name passed in wins; only a null or empty one falls back to the last charge's
            // channel, e.g. null plus a last charge through "Card" selects the "Card" channel.
            if (TextUtils.isEmpty(chargeName)){
                chargeName = mUserLastCharge != null ? mUserLastCharge.getChargeName() : "";
            }
            parseChargeProductList(mainObj.optJSONArray("chargeProd"), chargeName);
            parseCountryChargeList(mainObj.optJSONArray("countryChargeList"));

            parseBannerList(mainObj.optJSONArray("chargeBannerList"));
        }
    }

    /**
     * Each list parser leaves its list null when the array is absent or rejected by EmptyUtils, so
     * the list getters can return null.
     */
    private void parseChargeMsgList(JSONArray json) {
        if (EmptyUtils.isNotEmpty(json)) {
            mChargeMsgList = new ArrayList<>();
            int size = json.length();
            for (int index = 0; index < size; index++) {
                JSONObject msg = json.optJSONObject(index);
                PayChargeMsgListBean msgBean = new PayChargeMsgListBean(msg);
                mChargeMsgList.add(msgBean);
            }
        }
    }

    private void parseChargeProductList(JSONArray json, String lastChargeName) {
        if (EmptyUtils.isNotEmpty(json)) {
            mChargeProd = new ArrayList<>();
            int size = json.length();
            for (int index = 0; index < size; index++) {
                JSONObject msg = json.optJSONObject(index);
                PayChargeProductBean chargeProductBean = new PayChargeProductBean(msg, lastChargeName);
                mChargeProd.add(chargeProductBean);
            }
        }
    }


    private void parseCountryChargeList(JSONArray json) {
        if (EmptyUtils.isNotEmpty(json)) {
            mCountryChargeList = new ArrayList<>();
            int size = json.length();
            for (int index = 0; index < size; index++) {
                JSONObject msg = json.optJSONObject(index);
                // Every country is compared with the last charge's abbreviation, which is why this
                // runs after mUserLastCharge is set.
                PayCountryChargeBean countryChargeBean = new PayCountryChargeBean(mUserLastCharge != null ? mUserLastCharge.getCountryAbbreviation() : "", msg);
                mCountryChargeList.add(countryChargeBean);
            }
        }
    }

    private void parseBannerList(JSONArray json) {
        if (EmptyUtils.isNotEmpty(json)) {
            mBannerInfoList = new ArrayList<>();
            int size = json.length();
            for (int index = 0; index < size; index++) {
                JSONObject msg = json.optJSONObject(index);
                CoreBannerInfo bannerInfo = new CoreBannerInfo(msg);
                mBannerInfoList.add(bannerInfo);
            }
        }
    }


    public List<CoreBannerInfo> getBannerInfoList() {
        return mBannerInfoList;
    }

    public List<PayChargeMsgListBean> getChargeMsgList() {
        return mChargeMsgList;
    }

    public List<PayChargeProductBean> getChargeProd() {
        return mChargeProd;
    }

    public String getCountryAbbreviation() {
        return mUserLastCharge != null ? mUserLastCharge.getCountryAbbreviation() : "";
    }

    public List<PayCountryChargeBean> getCountryChargeList() {
        return mCountryChargeList;
    }

    public long getGold() {
        return mUserPurse != null ? mUserPurse.getGoldNum() : 0;
    }

    public String getLastChargeCountry() {
        return mUserLastCharge != null ? mUserLastCharge.getCountryName() : null;
    }

    public String getLastChargeIcon() {
        return mUserLastCharge != null ? mUserLastCharge.getPhotoUrl() : null;
    }

    public PayUserLastChargeBean getUserLastCharge() {
        return mUserLastCharge;
    }

    public PayUserPurseBean getUserPurse() {
        return mUserPurse;
    }

    /**
     * Reports whether the country list was parsed and is non-empty according to EmptyUtils.
     */
    public boolean isHasThirdPay() {
        return EmptyUtils.isNotEmpty(mCountryChargeList);
    }

    public void setChargeProd(List<PayChargeProductBean> chargeProd) {
        mChargeProd = chargeProd;
    }

    public void setUserLastCharge(PayUserLastChargeBean userLastCharge) {
        mUserLastCharge = userLastCharge;
    }

    /**
     * Selects exactly the countries whose abbreviation equals the argument and clears the rest,
     * and each setSelect also rebuilds that country's channel rows; a null or empty abbreviation,
     * or no countries, changes nothing.
     */
    public void updateCountryChargeList(String selectAbbreviation) {
        if(EmptyUtils.isNotEmpty(mCountryChargeList)&&!TextUtils.isEmpty(selectAbbreviation)){
            for(int i=0;i<mCountryChargeList.size();i++){
                PayCountryChargeBean payCountryChargeBean=mCountryChargeList.get(i);
                payCountryChargeBean.setSelect(selectAbbreviation.equals(payCountryChargeBean.getCountryAbbreviation()));
            }
        }

    }
}
