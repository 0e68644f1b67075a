/*
 * Holds the parameters of a push message read from a JSONObject: a type code, a message id, a web
 * URL and three user or room ids.
 */
package com.talvevex.kc.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class PushParam implements Serializable {
    /**
     * pushType :
     * messageId :
     * webUrl :
     * roomUid :
     * fromUid
     * toUid
     */

    private int pushType;
    private String messageId;
    private String webUrl;
    private long roomUid;

    private long fromUid;
    private long toUid;


    public PushParam(JSONObject data) {
        // A null object leaves messageId and webUrl null and the numbers 0. A non-null object with
        // missing keys gives "" for the strings and 0 for the numbers.
        if (data != null) {
            pushType = data.optInt("pushType");
            messageId = data.optString("messageId");
            webUrl = data.optString("webUrl");
            roomUid = data.optLong("roomUid");
            fromUid = data.optLong("fromUid");
            toUid = data.optLong("toUid");
        }
    }

    /**
     * fromUid and toUid have getters but no setters, so only the constructor assigns them.
     */
    public long getFromUid() {
        return fromUid;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getPushType() {
        return pushType;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getToUid() {
        return toUid;
    }

    public String getWebUrl() {
        return webUrl;
    }


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
