/*
 * Holds what is needed to share a room: a link, the text sent with it and a cooldown value. All
 * three have plain accessors.
 */
package com.talvevex.kc.bean;

import java.io.Serializable;

public class ShareRoomBean implements Serializable {

    /**
     * 分享的链接
     */
    private String url;
    /**
     * 打招呼倒计时
     */
    private long sendCooling;
    /**
     * 分享出去的文本
     */
    private String shareMessage;
    /**
     * The no-arg constructor leaves url and shareMessage null and sendCooling 0 until the setters
     * run.
     */
    public ShareRoomBean() {
    }

    public long getSendCooling() {
        return sendCooling;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setSendCooling(long sendCooling) {
        this.sendCooling = sendCooling;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
