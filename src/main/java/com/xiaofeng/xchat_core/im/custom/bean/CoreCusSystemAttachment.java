/*
 * Holds a color string and a text content string for a custom attachment. Both map one-to-one to
 * the JSON keys color and content, in both directions.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreCusSystemAttachment extends CoreIMCustomAttachment{
    public CoreCusSystemAttachment(int first, int second) {
        super(first, second);
    }
    private String color;
    private String content;

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("color",getColor());
        data.put("content",getContent());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString returns null for an absent key, so a missing field leaves the property null
        // rather than failing.
        color = data.getString("color");
        content = data.getString("content");
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
