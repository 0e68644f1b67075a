/*
 * Carries a single room welcome-tips string as a custom IM attachment, stored under the key
 * "roomTips" in both packData and parseData.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreRoomWelcomeTipsAttachment extends CoreIMCustomAttachment {

    private String roomTips;

    public CoreRoomWelcomeTipsAttachment(int first, int second) {
        super(first, second);
    }

    public String getRoomTips() {
        return roomTips;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomTips", roomTips);
        return data;
    }


    @Override
    protected void parseData(JSONObject data) {
        // Each parse overwrites roomTips, and a missing key sets it to null.
        setRoomTips(data.getString("roomTips"));
    }

    public void setRoomTips(String roomTips) {
        this.roomTips = roomTips;
    }

}
