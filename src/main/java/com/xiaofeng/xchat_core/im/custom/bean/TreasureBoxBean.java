/*
 * Holds the gold sent, the gold required and the level of a treasure box, read from a JSON object.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TreasureBoxBean implements Serializable {
    private long sendGold;
    private long requiredGold;
    private int boxLevel;

    /**
     * A null object leaves all three fields at 0. A non-null object must contain all three keys
     * with values, because the boxed Long and Integer results are unboxed into primitives.
     */
    public TreasureBoxBean(JSONObject data) {
        if (data != null) {
            this.sendGold = data.getLong("sendGold");
            this.requiredGold = data.getLong("requiredGold");
            this.boxLevel = data.getInteger("boxLevel");
        }
    }

    public int getBoxLevel() {
        return boxLevel;
    }

    public long getRequiredGold() {
        return requiredGold;
    }

    public long getSendGold() {
        return sendGold;
    }

    public void setBoxLevel(int boxLevel) {
        this.boxLevel = boxLevel;
    }

    public void setRequiredGold(long requiredGold) {
        this.requiredGold = requiredGold;
    }

    public void setSendGold(long sendGold) {
        this.sendGold = sendGold;
    }
}
