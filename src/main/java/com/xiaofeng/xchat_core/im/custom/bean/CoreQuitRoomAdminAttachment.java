/*
 * Carries a notice that adds or removes a room admin for one user, given by uid together with the
 * isAdd and isPlus flags. packData and parseData both nest the three values inside a "data"
 * object, so what one writes the other can read back.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 给某个人添加房管.删掉的通知
 */
public class CoreQuitRoomAdminAttachment extends CoreIMCustomAttachment {

    private long uid;
    private int isAdd;

    private int isPlus;

    public CoreQuitRoomAdminAttachment(int first, int second) {
        super(first, second);
    }

    public int getIsAdd() {
        return isAdd;
    }

    public int getIsPlus() {
        return isPlus;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("isAdd", isAdd);
        object.put("isPlus", isPlus);
        JSONObject wrapper = new JSONObject();
        wrapper.put("data", object);
        return wrapper;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // A missing "data" object leaves all fields at their previous values; inside it,
        // fastjson's getLongValue and getIntValue give 0 for absent keys.
        JSONObject dataJson = jsonObject.getJSONObject("data");
        if (dataJson != null) {
            uid = dataJson.getLongValue("uid");
            isAdd = dataJson.getIntValue("isAdd");
            isPlus = dataJson.getIntValue("isPlus");
        }
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setIsPlus(int isPlus) {
        this.isPlus = isPlus;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
