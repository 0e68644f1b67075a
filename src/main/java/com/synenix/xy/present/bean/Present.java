/*
 * Gift record filled by Gson, where annotated fields use the JSON key named in the annotation and
 * the other fields use their own field name. Its identity is a key built from the id and from
 * whether the count is 1, so equals, hashCode and copy all depend on mCount. copy returns a fresh
 * instance with count and hits set back to 1.
 */
package com.synenix.xy.present.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Present implements Serializable {
    @SerializedName("id")
    private int mId;
    private String diamond_price;
    @SerializedName("price")
    private int mPrice;
    @SerializedName("img")
    private String mImg;
    @SerializedName("name")
    private String mName;
    private int num;
    private String tc_name;
    private int type;
    private int senderUid;
    /**
     * mCount and mHits start at 1, and Gson keeps that value when the JSON has no key of the same
     * name, because the class has a no-argument constructor.
     */
    private int mCount = 1;
    private int mHits = 1;
    @SerializedName("effect_url")
    private String effect_url;

    /**
     * Copies every field except senderUid, which stays 0 in the copy. Count and hits are forced to
     * 1, so the copy's key always ends in _combo, whatever this object's count is.
     */
    public Present copy() {
        Present present = new Present();
        present.mId = mId;
        present.mPrice = mPrice;
        present.mCount = 1;
        present.mHits = 1;
        present.mName = mName;
        present.mImg = mImg;
        present.type = type;
        present.num = num;
        present.tc_name = tc_name;
        present.effect_url=effect_url;
        present.diamond_price = diamond_price;
        return present;
    }

    @Override
    public boolean equals(Object obj) {
        // Two presents are equal when their keys match. For example, two objects with id 7 and
        // count 1 are equal, while id 7 with count 1 and id 7 with count 5 are not.
        return obj != null && obj instanceof Present && ((Present) obj).getKey().equals(getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    public int getCount() {
        return mCount;
    }

    public String getDiamondPrice() {
        return diamond_price;
    }

    public String getEffect_url() {
        return effect_url;
    }

    public int getHits() {
        return mHits;
    }

    public int getId() {
        return mId;
    }

    public String getImg() {
        return mImg;
    }

    /**
     * Count 1 gives keys such as 12_combo, and any other count (0, 2, 99) gives 12_compose.
     * Because setCount can switch the key, it also changes the hashCode and the result of equals.
     */
    public String getKey() {
        return mCount == 1 ? (mId + "_combo") : (mId + "_compose");
    }

    public String getName() {
        return mName;
    }

    public int getNum() {
        return num;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public String getTc_name() {
        return tc_name;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setDiamondPrice(String diamond_price) {
        this.diamond_price = diamond_price;
    }

    public void setEffect_url(String effect_url) {
        this.effect_url = effect_url;
    }

    public void setHits(int hits) {
        this.mHits = hits;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setImg(String img) {
        this.mImg = img;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(int price) {
        this.mPrice = price;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public void setTc_name(String tc_name) {
        this.tc_name = tc_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
