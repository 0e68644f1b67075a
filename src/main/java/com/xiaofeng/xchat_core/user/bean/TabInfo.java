/*
 * Describes one tab entry with an id, a picture URL, an optional animation URL, a "wh" string and
 * two integer flags, filled from JSON or through setters. The two flags are kept as raw ints, and
 * boolean views are derived from them.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class TabInfo {

    private long id;
    private String picUrl;
    private int isAnimation;
    private String animationUrl;
    private String wh;
    private int showChat;

    public TabInfo() {
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public long getId() {
        return id;
    }

    public int getIsAnimation() {
        return isAnimation;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getShowChat() {
        return showChat;
    }

    public String getWh() {
        return wh;
    }

    /**
     * Only the exact value 1 counts as true. For example, 0, 2 and -1 all give false, while
     * getIsAnimation still returns the raw number.
     */
    public boolean isAnimation() {
        return isAnimation == 1;
    }

    /**
     * Same rule as isAnimation: showChat must equal 1 exactly, so any other stored number reads as
     * false.
     */
    public boolean isShowChat() {
        return showChat == 1;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAnimation(int isAnimation) {
        this.isAnimation = isAnimation;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShowChat(int showChat) {
        this.showChat = showChat;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    /**
     * With org.json, a missing key gives 0 for the numeric fields and an empty string for the text
     * fields. If EmptyUtils.isNotEmpty rejects the object, the strings stay null instead, so
     * callers may see either null or "".
     */
    public TabInfo(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            id = jsonObject.optLong("id");
            picUrl = jsonObject.optString("picUrl");
            isAnimation = jsonObject.optInt("isAnimation");
            animationUrl = jsonObject.optString("animationUrl");
            wh = jsonObject.optString("wh");
            showChat = jsonObject.optInt("showChat");
        }
    }
}
