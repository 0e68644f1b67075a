/*
 * Holds a room family summons in a custom message attachment: who sent it, the room's owner uid
 * and id, its title and avatar, and a reason text. Callers fill it through the setters, packData
 * writes all six fields to JSON, and parseData reads them back by the same keys. Adding a field
 * means adding the same key to both methods.
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment;

/**
 * des: 房间家族召唤令解析.
 */
public class NimRoomFamilySummonsAttachment extends CoreCustomAttachment {
    /**
     * The sender and the room's uid are kept apart from roomId, so the three ids are read and
     * written under separate keys.
     */
    private long senderUid;
    private long roomUid;

    private long roomId;
    private String roomTitle;
    private String roomAvatar;
    private String reason;


    public NimRoomFamilySummonsAttachment(int first, int second) {
        super(first, second);
    }

    public String getReason() {
        return reason;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomId", roomId);
        data.put("roomTitle", roomTitle);
        data.put("roomAvatar", roomAvatar);
        data.put("reason", reason);
        data.put("senderUid", senderUid);
        data.put("roomUid", roomUid);
        return data;
    }

    /**
     * The "roomId", "senderUid" and "roomUid" keys must be present. Fastjson's getLong returns
     * null for a missing key, and assigning that null to a primitive long throws.
     */
    @Override
    protected void parseData(JSONObject data) {
        roomId = data.getLong("roomId");
        roomTitle = data.getString("roomTitle");
        roomAvatar = data.getString("roomAvatar");
        reason = data.getString("reason");
        senderUid = data.getLong("senderUid");
        roomUid = data.getLong("roomUid");

    }

}
