/*
 * Carries one room decoration resource, identified by its type code, with price, purse and
 * permanence flags, a picture URL and three animation URLs. It is filled from JSON or through
 * setters. Its getters return the stored values unchanged, with no locale choice or null
 * replacement as in RoomHeadWear.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class RoomResourceBean {

    /**
     * 是否允许背包使用 1 有 0 无
     */
    private int allowPurse;
    /**
     * 金币价格
     */
    private int goldPrice;
    /**
     * id	主键id
     */
    private long id;
    /**
     * name	名称
     */
    private String name;
    /**
     * permanent	是否长期有效 1 是 0 否
     */
    private int permanent;
    /**
     * picUrl	图片
     */
    private String picUrl;
    /**
     * type	1=聊天气泡 ，2=房间皮肤 ，3=聊天气泡、房间皮肤3D动画地址 ，4= 识别框 ，5=房间背景3D动画地址，6=头像框 ，7=头像框动画地址
     */
    private int type;
    /**
     * 3D动画地址（AR）
     */
    private String animationArUrl;
    /**
     * 3D动画地址
     */
    private String animationUrl;
    /**
     * 3D动画地址（扩展）
     */
    private String animationExtUrl;

    /**
     * 动画类型
     */
    private int animationType;

    /**
     * Leaves every string null and every number 0.
     */
    public RoomResourceBean() {
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public String getAnimationExtUrl() {
        return animationExtUrl;
    }

    public void setAnimationExtUrl(String animationExtUrl) {
        this.animationExtUrl = animationExtUrl;
    }

    public int getAllowPurse() {
        return allowPurse;
    }

    /**
     * Returns the Arabic URL as stored, even under a non-Arabic locale; this class never chooses
     * between it and animationUrl.
     */
    public String getAnimationArUrl() {
        return animationArUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPermanent() {
        return permanent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getType() {
        return type;
    }

    public void setAllowPurse(int allowPurse) {
        this.allowPurse = allowPurse;
    }

    public void setAnimationArUrl(String animationArUrl) {
        this.animationArUrl = animationArUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermanent(int permanent) {
        this.permanent = permanent;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RoomResourceBean(JSONObject json) {
        // Each key is read without a fallback, so missing keys give 0 or empty strings. If
        // EmptyUtils.isNotEmpty rejects the object, strings stay null and numbers stay 0, unlike
        // RoomHeadWear, whose initializers keep strings empty.
        if (EmptyUtils.isNotEmpty(json)) {
            this.id = json.optLong("id");
            this.name = json.optString("name");
            this.type = json.optInt("type");
            this.picUrl = json.optString("picUrl");
            this.allowPurse = json.optInt("allowPurse");
            this.goldPrice = json.optInt("goldPrice");
            this.permanent = json.optInt("permanent");
            // Nothing in this class compares animationType with a constant, so any int read here
            // is kept as is.
            this.animationType = json.optInt("animationType");
            this.animationUrl = json.optString("animationUrl");
            this.animationArUrl = json.optString("animationArUrl");
            this.animationExtUrl = json.optString("animationExtUrl");
        }
    }
}
