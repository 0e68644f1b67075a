/*
 * Serializable holder for a page to open in a web view: a title, an icon URL, a description and a
 * target URL, each a plain string with direct getters and setters.
 */
package com.xiaofeng.xchat_core.redpacket.bean;

import java.io.Serializable;

/**
 * 显示去提现、登陆页面信息
 */
public class CoreWebViewInfo implements Serializable {
    //标题
    private String title;
    //图标
    private String imgUrl;
    //描述
    private String desc;
    //目标页
    private String showUrl;

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The debug text is labelled WebViewInfo rather than the class name, and null fields print
        // as "null".
        return "WebViewInfo{" +
                "title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", showUrl='" + showUrl + '\'' +
                '}';
    }
}
