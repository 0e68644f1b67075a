/*
 * Carries one country entry: its name, abbreviation code, flag URL, a count and a selection flag.
 * It can be built empty, from a name and code, from a Gson JsonObject, or rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must use the same order, name, abbreviation,
 * photoUrl, num, because a Parcel returns values by position, not by name.
 */
package com.xiaofeng.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

/**
 * 国家信息
 */
@Keep
public class CoreUserCountryBean implements Parcelable {

    /**
     * Required by Parcelable; Android calls it to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<CoreUserCountryBean> CREATOR = new Creator<CoreUserCountryBean>() {
        @Override
        public CoreUserCountryBean createFromParcel(Parcel in) {
            return new CoreUserCountryBean(in);
        }

        @Override
        public CoreUserCountryBean[] newArray(int size) {
            return new CoreUserCountryBean[size];
        }
    };

    //国家名称
    private String name;
    //缩写/国家 code
    private String abbreviation;
    //国旗url
    private String photoUrl;
    //人数
    private int num;
    //是否为选中的国家
    private int select;

    public CoreUserCountryBean() {
    }

    /**
     * photoUrl stays null, and num and select stay 0.
     */
    public CoreUserCountryBean(String name, String abbreviation) {
        this.name = name;
        this.abbreviation = abbreviation;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side would place each
     * value into the wrong field.
     */
    protected CoreUserCountryBean(Parcel in) {
        name         = in.readString();
        abbreviation = in.readString();
        photoUrl     = in.readString();
        num          = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getSelect() {
        return select;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Only name, abbreviation and photoUrl are printed.
     */
    @Override
    public String toString() {
        return "CoreRoomConsumeInfo{" +
                "name=" + name +
                ",abbreviation=" + abbreviation +
                ", photoUrl=" + photoUrl +
                '}';
    }

    /**
     * Any change to this sequence must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(abbreviation);
        dest.writeString(photoUrl);
        dest.writeInt(num);
    }


    /**
     * All four keys must be present. JsonObject.get returns null for a missing key, and the getAs
     * call that follows then throws. select is not read, so it stays 0.
     */
    public CoreUserCountryBean(JsonObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            this.name          = json.get("name").getAsString();
            this.abbreviation  = json.get("abbreviation").getAsString();
            this.photoUrl      = json.get("photoUrl").getAsString();
            this.num           = json.get("num").getAsInt();
        }
    }
}
