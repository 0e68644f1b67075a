/*
 * Five fields are written under their own names by packData and read back by parseData. The
 * setters are what a sender fills before sending.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A tip line in the room's chat about a user (first 2 and 10007): second 1 someone followed the
 * owner, 21 shared the room, 22 is a follow of the owner by name. Carries who it is about.
 */
public class CoreRoomTipAttachment extends CoreIMCustomAttachment {

    private long uid;
    private String nick;
    private int nobleId;
    private int colorNameId;
    private long targetUid;

    public CoreRoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public void setColorNameId(int colorNameId) {
        this.colorNameId = colorNameId;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    @Override
    protected JSONObject packData() {
        // The key names must match the ones in parseData. Unset numbers go out as 0 and an unset
        // nick as null.
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("nobleId", nobleId);
        data.put("colorNameId", colorNameId);
        data.put("targetUid", targetUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // getLongValue and getIntValue give 0 for a missing key, so an older payload without
        // nobleId or colorNameId reads as 0. This method reads from data with no null check of its
        // own.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        nobleId = data.getIntValue("nobleId");
        colorNameId = data.getIntValue("colorNameId");
        targetUid = data.getLongValue("targetUid");
    }
}
