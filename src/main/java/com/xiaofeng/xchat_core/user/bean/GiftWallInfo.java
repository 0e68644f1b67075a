/*
 * Holds one gift-wall entry: a gift id, name and picture URL, the owner uid and a received count.
 * It is filled through setters or from a JSON object, and it is Serializable, so instances can be
 * written with Java serialization.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftWallInfo implements Serializable {

    private int giftId;
    private String picUrl;
    private long uid;
    private int reciveCount;
    private String giftName;

    public GiftWallInfo() {
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }

    public long getUid() {
        return uid;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReciveCount(int reciveCount) {
        this.reciveCount = reciveCount;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Reads each field by its own key with optInt, optString and optLong, so a missing key gives 0
     * or an empty string instead of throwing. If EmptyUtils.isNotEmpty rejects the object, every
     * field keeps its Java default: 0 for numbers and null for strings.
     */
    public GiftWallInfo(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            this.giftId = json.optInt("giftId");
            this.picUrl = json.optString("picUrl");
            this.uid = json.optLong("uid");
            this.reciveCount = json.optInt("reciveCount");
            this.giftName = json.optString("giftName");
        }
    }

}
