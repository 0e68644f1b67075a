/*
 * Wraps a single string, params, which packData writes and parseData reads under the same "params"
 * key, so a packed body parses back to the same value.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreMicInListAttachment extends CoreIMCustomAttachment {

    private String params;

    public CoreMicInListAttachment(int first, int second) {
        super(first, second);
    }

    public String getParams() {
        return params;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("params", params);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key gives null params.
        params = data.getString("params");
    }

    public void setParams(String params) {
        this.params = params;
    }
}
