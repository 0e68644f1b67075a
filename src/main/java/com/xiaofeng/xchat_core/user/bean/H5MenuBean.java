/*
 * Describes one web-page menu item with a title, an image, a target web URL and a back-button
 * flag, built either from JSON or from three strings.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class H5MenuBean implements Serializable {

    private String title;
    private String img;
    private String webUrl;
    private int showBack;

    public H5MenuBean() {
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * True only when showBack equals exactly 1, so 0, 2, a missing key or a bean built by the
     * three-string constructor all give false. There is no setter for showBack, so only the JSON
     * constructor can change it.
     */
    public boolean isShowBack() {
        return showBack == 1;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Missing keys give empty strings and showBack 0.
     */
    public H5MenuBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.title = jsonObject.optString("title");
            this.img = jsonObject.optString("img");
            this.webUrl = jsonObject.optString("webUrl");
            this.showBack = jsonObject.optInt("showBack");
        }
    }

    public H5MenuBean(String title, String img, String webUrl) {
        this.title = title;
        this.img = img;
        this.webUrl = webUrl;
    }
}
