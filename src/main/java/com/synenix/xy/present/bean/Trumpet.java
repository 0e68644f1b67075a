package com.synenix.xy.present.bean;

import java.io.Serializable;

import json.JsonKey;

/**
 * Gift broadcast line read from JSON. Every field is a String, including gift_num, so the count is
 * never parsed as a number here.
 */
public class Trumpet implements Serializable {
    @JsonKey("send_nick")
    private String mSender;
    @JsonKey("get_nick")
    private String mReceiver;
    @JsonKey("gift_name")
    private String mPresent;
    @JsonKey("gift_num")
    private String mCount;

    public String getCount() {
        return mCount;
    }

    public String getPresent() {
        return mPresent;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public String getSender() {
        return mSender;
    }

    public void setCount(String count) {
        this.mCount = count;
    }

    public void setPresent(String present) {
        this.mPresent = present;
    }

    public void setReceiver(String receiver) {
        this.mReceiver = receiver;
    }

    public void setSender(String sender) {
        this.mSender = sender;
    }
}
