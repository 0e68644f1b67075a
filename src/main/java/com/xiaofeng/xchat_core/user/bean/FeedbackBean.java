/*
 * Describes one feedback entry with a title, image, web URL, type and a header resource id, built
 * either from a JSONObject or directly. Only the three-argument constructor sets headRes, only the
 * JSON constructor sets img, and the no-argument one leaves every field at its default.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FeedbackBean implements Serializable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WEB = 1;

    private String title;
    private String img;
    private String webUrl;
    private int type;
    private int headRes;

    public FeedbackBean() {
    }

    public int getHeadRes() {
        return headRes;
    }

    public void setHeadRes(int headRes) {
        this.headRes = headRes;
    }

    public FeedbackBean(String title, String webUrl, int headRes) {
        this.title = title;
        this.webUrl = webUrl;
        this.headRes = headRes;
    }

    public FeedbackBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            title = jsonObject.optString("title");
            img = jsonObject.optString("img");
            webUrl = jsonObject.optString("webUrl");
            // No key is read for the type, so every entry parsed from a non-empty object gets
            // TYPE_WEB. Entries from the other constructors, or from an empty object, keep 0,
            // which is TYPE_NORMAL.
            type = 1;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getType() {
        return type;
    }
}
