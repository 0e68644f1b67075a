/*
 * Models a room headwear item parsed from JSON, keeping a static picture URL and animation URLs
 * for the default and Arabic locales. getDefaultUrl picks the picture or the animation by
 * animationType, and the private getAnimationUrl then picks the Arabic URL when the locale is
 * Arabic and that URL is long enough. Every field starts as 0 or an empty string, so a bean built
 * from a null JSON object still returns non-null strings unless a setter stores null.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import org.json.JSONObject;

public class RoomHeadWear {

    /**
     * 是否允许背包使用 1 有 0 无
     */
    private int allowPurse = 0;
    /**
     * 头饰阿拉伯动画
     */
    private String animationArUrl = "";
    /**
     * 头饰动画类型
     */
    private int animationType = 0;
    /**
     * 头饰动画地址
     */
    private String animationUrl = "";
    /**
     * 头饰金币
     */
    private int goldPrice = 0;
    /**
     * 主键id
     */
    private long id = 0;
    /**
     * 用户等级限制
     */
    private int levelLimit = 0;
    /**
     * 头饰名称
     */
    private String name = "";
    /**
     * 是否长期有效 1 是 0 否
     */
    private int permanent = 0;
    /**
     * 头饰图片
     */
    private String picUrl = "";
    /**
     * 序号
     */
    private int seqNo = 0;
    /**
     * 点亮状态 状态 1 点亮 2 未点亮
     */
    private int status = 0;
    private int subType = 0;
    private int type = 0;

    public int getAllowPurse() {
        return allowPurse;
    }

    public int getAnimationType() {
        return animationType;
    }

    private String getAnimationUrl() {
        // The Arabic URL wins only with an Arabic locale and a string longer than six characters.
        // A shorter value, such as the empty string from missing JSON, falls back to animationUrl.
        // Example: an Arabic locale and a 6-character animationArUrl return animationUrl.
        if (LocaleUtils.isArabicLanguage() && animationArUrl != null && animationArUrl.length() > 6) {
            return animationArUrl;
        } else {
            return animationUrl;
        }
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public long getId() {
        return id;
    }

    public int getLevelLimit() {
        return levelLimit;
    }

    public String getName() {
        return name;
    }

    public int getPermanent() {
        return permanent;
    }

    /**
     * 获取默认头饰url
     */
    public String getDefaultUrl() {
        String url;
        // Any animationType other than 0, including an unknown value, takes the animation branch.
        if (animationType == 0) {
            url = picUrl;
        } else {
            url = getAnimationUrl();
        }
        // Setters can store null, and this guard keeps the result non-null. An empty picture or
        // animation URL is still returned as an empty string.
        return url == null ? "" : url;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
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

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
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

    public void setLevelLimit(int levelLimit) {
        this.levelLimit = levelLimit;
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

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }


    public RoomHeadWear(JSONObject json) {
        // A null argument keeps the field initializers. Each read below uses the same default 0 or
        // empty string, so a missing key and a null object give the same values.
        if (json != null) {
            // id is read with optInt and widened to the long field.
            this.id = json.optInt("id", 0);
            this.type = json.optInt("type", 0);
            this.name = json.optString("name", "");
            this.subType = json.optInt("subType", 0);
            this.status = json.optInt("status", 0);
            this.picUrl = json.optString("picUrl", "");
            this.allowPurse = json.optInt("allowPurse", 0);
            this.seqNo = json.optInt("seqNo", 0);
            this.goldPrice = json.optInt("goldPrice", 0);
            this.permanent = json.optInt("permanent", 0);
            this.levelLimit = json.optInt("levelLimit", 0);
            this.animationType = json.optInt("animationType", 0);
            this.animationUrl = json.optString("animationUrl", "");
            this.animationArUrl = json.optString("animationArUrl", "");
        }
    }
}
