package com.xiaofeng.xchat_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;

/**
 * A room setting changed (first 8, BASE_ROOM_SETTING): second says which (153/154 public chat
 * on/off, 155–158 gift and mount effects, 161/162 room lock…), uid who changed it, micPosition the
 * mic it concerns (-1: none).
 */
public class CoreRoomQueueMsgAttachment extends CoreIMCustomAttachment {

    private String uid;
    private int micPosition = -1;

    public CoreRoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("micPosition", micPosition);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        uid = data.getString("uid");
        micPosition = data.containsKey("micPosition") ? data.getIntValue("micPosition") : -1;
    }
}
