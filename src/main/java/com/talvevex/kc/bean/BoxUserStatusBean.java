/*
 * Holds one treasure box's id, status, owner uid and point value, read from a JSON object.
 * BoxProgressBean creates one per array element and copies each point into its threshold array.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * <p>宝箱各状态信息</p>
 */
public class BoxUserStatusBean {
    private int boxId; //宝箱ID
    private int status;
    private long uid;
    private long point;

    public BoxUserStatusBean() {
    }

    /**
     * Missing keys read as 0. An empty object leaves all four fields at 0.
     */
    public BoxUserStatusBean(JSONObject obj) {
        if (EmptyUtils.isNotEmpty(obj)) {
            this.boxId = obj.optInt("boxId");
            this.status = obj.optInt("status");
            this.uid = obj.optLong("uid");
            this.point = obj.optLong("point");
        }
    }

    public int getBoxId() {
        return boxId;
    }

    public long getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

}
