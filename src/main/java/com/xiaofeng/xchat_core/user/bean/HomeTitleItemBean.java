/*
 * Holds three image URLs (Arabic, dynamic and plain) read from JSON; HomeMenuBean uses it as its
 * set of Arabic-locale URLs.
 */
package com.xiaofeng.xchat_core.user.bean;

import org.json.JSONObject;

public class HomeTitleItemBean {

    /**
     * 阿拉伯图片链接
     */
    private String anUrl;
    /**
     * 动态图片链接
     */
    private String dynamicUrl;
    /** 图片链接 */
    private String url;

    public String getAnUrl() {
        return anUrl;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setAnUrl(String anUrl) {
        this.anUrl = anUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HomeTitleItemBean(JSONObject jsonObjectChild) {
        // A null argument, which HomeMenuBean passes when arResourceUrls is absent, leaves all
        // three fields null. Missing keys in a present object give empty strings.
        if (jsonObjectChild != null) {
            anUrl = jsonObjectChild.optString("anUrl", "");
            dynamicUrl = jsonObjectChild.optString("dynamicUrl", "");
            url = jsonObjectChild.optString("url", "");
        }
    }
}
