/*
 * Holds an H5 room refresh notice as raw text: parseData keeps the whole payload as a JSON string,
 * and packData puts that string under a "json" key.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 刷新H5房间的消息对象
 */
public class CoreRefreshH5Attachment extends CoreIMCustomAttachment {

    String json;

    public CoreRefreshH5Attachment(int first, int second) {
        super(first, second);
    }

    public String getJson() {
        return json;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("json", json);
        return object;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Keeps the full object, not a "json" field inside it.
        json = jsonObject.toString();
    }

}
