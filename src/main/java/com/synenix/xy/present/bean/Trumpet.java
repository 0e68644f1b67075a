/*
 * Gson-mapped notice that names the sender nick, the receiver nick, the gift name and the gift
 * count. Every field is a String, and nothing here parses or checks the values.
 */
package com.synenix.xy.present.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Trumpet implements Serializable {
    @SerializedName("send_nick")
    private String mSender;
    @SerializedName("get_nick")
    private String mReceiver;
    @SerializedName("gift_name")
    private String mPresent;
    /**
     * The count is kept as the raw JSON string, so callers that need a number must parse it
     * themselves.
     */
    @SerializedName("gift_num")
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
