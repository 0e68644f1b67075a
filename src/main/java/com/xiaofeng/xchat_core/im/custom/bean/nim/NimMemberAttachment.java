/*
 * Holds member-related data for a custom message attachment: two user ids, a background picture,
 * recall text and a room id and name. The setters fill the fields, packData writes them to a JSON
 * object, and parseData reads them back under the same six keys, so both methods must be changed
 * together.
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment;

/**
 * Des:成员定制attachment
 */

public class NimMemberAttachment extends CoreCustomAttachment {


    private long uid;
    private long senderUid;
    private String backPic;
    private String recallMsg;
    private long roomId;
    private String roomName;

    public NimMemberAttachment(int first, int second) {
        super(first, second);
    }

    public String getBackPic() {
        return backPic;
    }

    public String getRecallMsg() {
        return recallMsg;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public long getUid() {
        return uid;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setRecallMsg(String recallMsg) {
        this.recallMsg = recallMsg;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }


    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("backPic", backPic);
        data.put("recallMsg", recallMsg);
        data.put("roomId", roomId);
        data.put("roomName", roomName);
        data.put("senderUid", senderUid);
        data.put("uid", uid);
        return data;
    }

    /**
     * Fastjson's getLong returns a boxed Long, so a payload without "roomId", "senderUid" or "uid"
     * will throw on unboxing into these primitive fields. The three string fields just become null
     * when their keys are absent.
     */
    @Override
    protected void parseData(JSONObject data) {
        backPic = data.getString("backPic");
        recallMsg = data.getString("recallMsg");
        roomId = data.getLong("roomId");
        roomName = data.getString("roomName");
        senderUid = data.getLong("senderUid");
        uid = data.getLong("uid");
    }

}
