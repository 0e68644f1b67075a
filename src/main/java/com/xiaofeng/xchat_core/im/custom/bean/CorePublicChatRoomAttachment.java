/*
 * The four fields have getters only, so they get values only from parseData. packData writes them
 * back under the same keys.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A message of the public chat hall (first 15): who said what.
 */
public class CorePublicChatRoomAttachment extends CoreIMCustomAttachment {

    private long uid;
    private String nick;
    private String avatar;
    private String msg;

    public CorePublicChatRoomAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The same four keys are read in parseData, so renaming one breaks reading back older
        // messages.
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // getLongValue gives 0 when the key is missing, and getString gives null.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        msg = data.getString("msg");
    }
}
