/*
 * Holds one country's charge options: name, abbreviation, flag image URL, currency, and a list of
 * channel rows headed by a title row. The JSON constructor keeps its source object so that
 * setSelect can rebuild the channel list from it later. The country starts selected when its
 * abbreviation matches the last one used. PayInfoBean.updateCountryChargeList changes the
 * selection later. The Parcelable form drops the kept JSON.
 */
package com.xiaofeng.xchat_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class PayCountryChargeBean implements Parcelable {

    /**
     * Item types for PayCharTypeBean rows: channels built from JSON keep 0 (IMAGE), and the header
     * row added in parseChargeTypeList uses TITLE.
     */
    public static final int PAYMENT_TYPE_IMAGE = 0;
    public static final int PAYMENT_TYPE_TITLE = 1;

    /**
     * 国家的简称
     */
    private String countryAbbreviation;

    /**
     * 国家的图片地址
     */
    private String photoUrl;

    /**
     * 币种
     */
    private String currency;

    /**
     * 国家名称
     */
    private String countryName;

    /**
     * 充值渠道
     */
    private List<PayCharTypeBean> charTypeList;

    /**
     * Only the JSON constructor sets this and it is not parceled, so an instance rebuilt from a
     * Parcel never reparses its list in setSelect.
     */
    private JSONObject countryChargeListJson;

    private boolean select;


    public List<PayCharTypeBean> getCharTypeList() {
        return charTypeList;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCharTypeList(List<PayCharTypeBean> charTypeList) {
        this.charTypeList = charTypeList;
    }

    public void setCountryAbbreviation(String countryAbbreviation) {
        this.countryAbbreviation = countryAbbreviation;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * On a JSON-built instance every call also clears and refills charTypeList from the saved
     * object, so holders of the list see new row objects.
     */
    public void setSelect(boolean select) {
        this.select = select;
        if (EmptyUtils.isNotEmpty(countryChargeListJson)) {
            parseChargeTypeList(countryChargeListJson.optJSONArray("chargeType"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoUrl);
        dest.writeString(this.currency);
        dest.writeString(this.countryName);
        // Parcel order is photoUrl, currency, countryName, list, abbreviation, select, and the
        // Parcel constructor reads it back in the same order.
        dest.writeList(this.charTypeList);
        dest.writeString(this.countryAbbreviation);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }


    public PayCountryChargeBean(String lastCountryAbbreviation, JSONObject userCharge) {
        if (EmptyUtils.isNotEmpty(userCharge)) {
            this.countryChargeListJson = userCharge;
            photoUrl = userCharge.optString("photoUrl");
            currency = userCharge.optString("currency");
            countryName = userCharge.optString("countryName");
            countryAbbreviation = userCharge.optString("countryAbbreviation");
            // An empty abbreviation is never selected, even when the last one is empty too;
            // otherwise "US" is selected only when the last abbreviation is exactly "US".
            select = !TextUtils.isEmpty(countryAbbreviation) ? countryAbbreviation.equals(lastCountryAbbreviation) : false;
            parseChargeTypeList(userCharge.optJSONArray("chargeType"));
        }
    }


    /**
     * 构造item
     */
    public PayCountryChargeBean(int type, String photoUrl, String countryName,
                                String currency, List<PayCharTypeBean> charTypeList) {
        // The type argument is not stored, and the abbreviation and JSON stay null, so setSelect
        // only changes the flag here.
        this.photoUrl = photoUrl;
        this.countryName = countryName;
        this.currency = currency;
        this.charTypeList = charTypeList;
    }

    public PayCountryChargeBean(String photoUrl, String countryName,
                                String currency, List<PayCharTypeBean> charTypeList, String countryAbbreviation) {
        this.photoUrl = photoUrl;
        this.countryName = countryName;
        this.currency = currency;
        this.charTypeList = charTypeList;
        this.countryAbbreviation = countryAbbreviation;

    }

    /**
     * For a JSON array of 3 channels the list ends with 4 rows: one title row, then the 3 channels
     * in order. An array rejected by EmptyUtils leaves any existing list untouched.
     */
    private void parseChargeTypeList(JSONArray json) {
        if (EmptyUtils.isNotEmpty(json)) {
            if (charTypeList == null) {
                charTypeList = new ArrayList<>();
            }
            charTypeList.clear();

            int size = json.length();

            PayCharTypeBean user = new PayCharTypeBean(PAYMENT_TYPE_TITLE);
            charTypeList.add(user);


            for (int index = 0; index < size; index++) {
                JSONObject gift = json.optJSONObject(index);
                PayCharTypeBean giftGalleryInfo = new PayCharTypeBean(gift);
                charTypeList.add(giftGalleryInfo);
            }
        }
    }


    private PayCountryChargeBean(Parcel in) {
        if (in != null) {
            this.photoUrl = in.readString();
            this.currency = in.readString();
            this.countryName = in.readString();
            // readList fills a fresh list and gets PayCharTypeBean's class loader so that it can
            // rebuild those elements.
            charTypeList = new ArrayList<>();
            in.readList(charTypeList, PayCharTypeBean.class.getClassLoader());
            this.countryAbbreviation = in.readString();
            this.select = in.readByte() != 0;
        }
    }

    public static final Creator<PayCountryChargeBean> CREATOR = new Creator<PayCountryChargeBean>() {

        @Override
        public PayCountryChargeBean createFromParcel(Parcel source) {
            return new PayCountryChargeBean(source);
        }

        @Override
        public PayCountryChargeBean[] newArray(int size) {
            return new PayCountryChargeBean[size];
        }
    };

}
