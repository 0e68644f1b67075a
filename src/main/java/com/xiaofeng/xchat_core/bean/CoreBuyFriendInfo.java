/*
 * Holds the QR address to jump to for buying a friend, set and read through a plain getter and
 * setter.
 */
package com.xiaofeng.xchat_core.bean;

/**
 * 购买好友信息实体
 */
public class CoreBuyFriendInfo {

     //跳转二维码地址
    private String skipQrUri;

    public String getSkipQrUri() {
        return skipQrUri;
    }

    public void setSkipQrUri(String skipQrUri) {
        this.skipQrUri = skipQrUri;
    }
}
