/*
 * Carries a single user id string in a custom message attachment, writing it to and reading it
 * from the JSON payload under the key "uid".
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment;

/**
 * Des:需要关注粉丝返回消息attachment
 */

public class NimMeFollowAttachment extends CoreCustomAttachment {
    private String uid;

    public NimMeFollowAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        return data;
    }

    /**
     * The key read here must match the one written in packData, or the id is lost on the way back.
     */
    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

}
