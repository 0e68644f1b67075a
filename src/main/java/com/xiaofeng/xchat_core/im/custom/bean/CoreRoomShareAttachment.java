/*
 * Carries a shared-room notice as a custom IM attachment made of a user id, a content string and
 * an int jump value. packData writes these three values to a JSONObject and parseData reads them
 * back under the same keys.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreRoomShareAttachment extends CoreIMCustomAttachment {

    private long uid;
    private String content;
    private int jump;

    public CoreRoomShareAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public int getJump() {
        return jump;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The long uid is boxed so that the stored value is a Long.
        data.put("uid", Long.valueOf(uid));
        data.put("content", content);
        data.put("jump", jump);
        return data;
    }


    /**
     * uid is assigned directly while content and jump go through their setters. A missing key
     * leaves uid and jump at 0 and content at null.
     */
    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        setContent(data.getString("content"));
        setJump(data.getIntValue("jump"));
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Prints the three fields as text and puts content inside single quotes.
     */
    @Override
    public String toString() {
        return "RoomShareAttachment{" +
                "uid=" + uid +
                ", content='" + content + '\'' +
                ", jump=" + jump +
                '}';
    }
}
