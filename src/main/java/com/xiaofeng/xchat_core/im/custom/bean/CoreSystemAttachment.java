/*
 * Carries a system prompt message with its content text and a giftSendTime long as a custom IM
 * attachment. packData writes both fields, and parseData reads them back only when EmptyUtils
 * reports the incoming object as not empty.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

/**
 * <p>系统消息</p>
 * 消息提示
 */
public class CoreSystemAttachment extends CoreIMCustomAttachment {

    /**
     * Passed through unchanged; no method here compares it with a clock or converts its unit.
     */
    private long giftSendTime;
    private String content; // 消息内容

    public CoreSystemAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftSendTime", giftSendTime);
        data.put("content", content);
        return data;
    }


    @Override
    protected void parseData(JSONObject data) {
        // When EmptyUtils treats data as empty, both fields keep their current values. Otherwise a
        // missing key gives 0 for giftSendTime and null for content.
        if (EmptyUtils.isNotEmpty(data)) {
            setGiftSendTime(data.getLongValue("giftSendTime"));
            setContent(data.getString("content"));
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }
}
