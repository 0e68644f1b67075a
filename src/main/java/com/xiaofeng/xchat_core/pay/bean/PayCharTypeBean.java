/*
 * One entry in a list of charge channels, holding an icon, a name and the item type that a
 * multi-type adapter reads through getItemType. An entry is built from a JSON object, from a bare
 * type for a header row, or from explicit values. It crosses processes as a Parcelable.
 */
package com.xiaofeng.xchat_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

@Keep
public class PayCharTypeBean implements Parcelable, MultiItemEntity {


    /**
     * Only the int constructors and the Parcel set this, so the JSON constructor leaves it at 0,
     * the value of PayCountryChargeBean.PAYMENT_TYPE_IMAGE.
     */
    private
    int itemType;

    private String chargeIcon;
    private String chargeName;

    public String getChargeIcon() {
        return chargeIcon;
    }

    public String getChargeName() {
        return chargeName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setChargeIcon(String chargeIcon) {
        this.chargeIcon = chargeIcon;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as icon, name, type, and the Parcel constructor reads in that same order.
        dest.writeString(this.chargeIcon);
        dest.writeString(this.chargeName);
        dest.writeInt(itemType);
    }


    /**
     * Missing keys give optString's empty string, not null; if EmptyUtils.isNotEmpty rejects the
     * object, both strings stay null.
     */
    public PayCharTypeBean(JSONObject mainInfo) {
        if (EmptyUtils.isNotEmpty(mainInfo)) {
            chargeIcon = mainInfo.optString("chargeIcon");
            chargeName = mainInfo.optString("chargeName");
        }
    }


    /**
     * Builds header rows, e.g. PayCountryChargeBean passes PAYMENT_TYPE_TITLE (1) with no name or
     * icon.
     */
    public PayCharTypeBean(int type) {
        itemType = type;
    }

    public PayCharTypeBean(int type, String name, String Icon) {
        itemType = type;
        chargeName = name;
        chargeIcon = Icon;
    }


    private PayCharTypeBean(Parcel in) {
        if (in != null) {
            this.chargeIcon = in.readString();
            this.chargeName = in.readString();
            this.itemType = in.readInt();

        }
    }

    public static final Parcelable.Creator<PayCharTypeBean> CREATOR = new Parcelable.Creator<PayCharTypeBean>() {

        @Override
        public PayCharTypeBean createFromParcel(Parcel source) {
            return new PayCharTypeBean(source);
        }

        @Override
        public PayCharTypeBean[] newArray(int size) {
            return new PayCharTypeBean[size];
        }
    };

}
