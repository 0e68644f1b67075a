/*
 * Carries a room user's profile update as a custom IM attachment: uid, a dynamic-header flag, a
 * headwear URL and id, and a micwave id. packData always writes all five values. parseData always
 * reads uid, but it changes the other four only when their keys are present, so one instance can
 * take partial updates.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreRoomUserInfoUpdateAttachment extends CoreIMCustomAttachment {

    private long uid;

    //动态头像
    private boolean dynamicHeader;
    //头饰
    private String headwearUrl;
    private int headwearId;

    /**
     * Like headwearId, this is read only when its key is present and otherwise keeps its earlier
     * value.
     */
    private int micwaveId;

    public CoreRoomUserInfoUpdateAttachment(int first, int second) {
        super(first, second);
    }

    public int getHeadwearId() {
        return headwearId;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public int getMicwaveId() {
        return micwaveId;
    }

    public long getUid() {
        return uid;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", Long.valueOf(uid));
        data.put("dynamicHeader", dynamicHeader);
        data.put("headwearUrl", headwearUrl);
        data.put("headwearId", headwearId);
        data.put("micwaveId", micwaveId);
        return data;
    }

    /**
     * Null data leaves every field unchanged. Otherwise uid is always overwritten (0 if absent),
     * and the other four fields change only when their keys exist. For example, a payload holding
     * only uid and micwaveId keeps the earlier dynamicHeader and headwear values.
     */
    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            uid = data.getLongValue("uid");

            if (data.containsKey("dynamicHeader")) {
                dynamicHeader = data.getBoolean("dynamicHeader");
            }

            if (data.containsKey("headwearUrl")) {
                headwearUrl = data.getString("headwearUrl");
            }

            if (data.containsKey("headwearId")) {
                headwearId = data.getInteger("headwearId");
            }
            if (data.containsKey("micwaveId")) {
                micwaveId = data.getInteger("micwaveId");
            }
        }
    }

}
