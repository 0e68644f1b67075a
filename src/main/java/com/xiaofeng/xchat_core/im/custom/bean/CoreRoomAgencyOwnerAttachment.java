/*
 * Carries a notice that adds or removes a room agency owner, as a uid and an isAdd flag written
 * and read at the top level of the payload.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 给某个人添加房间代理人.删掉的通知
 */
public class CoreRoomAgencyOwnerAttachment extends CoreIMCustomAttachment {

    private long uid;
    private int isAdd;

    public CoreRoomAgencyOwnerAttachment(int first, int second) {
        super(first, second);
    }

    public int getIsAdd() {
        return isAdd;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("isAdd", isAdd);
        return object;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // getLong and getInteger return boxed values that are unboxed into primitives here, so
        // both keys are expected in the payload.
        uid = jsonObject.getLong("uid");
        isAdd = jsonObject.getInteger("isAdd");
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
