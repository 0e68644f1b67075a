package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the custom attachments of private (IM) messages, the cards of the chat: the first and
 * second codes and the raw "data". Subclasses write their payload in packData and read it in
 * parseData; {@link CoreCustomAttachParser} picks the subclass by first.
 */
public class CoreCustomAttachment implements MsgAttachment {

    protected int first;
    protected int second;
    protected long time;
    protected JSONObject data;

    public CoreCustomAttachment() {
    }

    public CoreCustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * {"first", "second", "data"}; "data" is left out when packData gives null.
     */
    @Override
    public String toJson(boolean send) {
        return CoreCustomAttachParser.packData(first, second, packData());
    }

    protected JSONObject packData() {
        return data;
    }

    protected void parseData(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads the payload; a null one is ignored.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CustomAttachment{first=" + first + ", second=" + second + ", data=" + data + '}';
    }
}
