package com.xiaofeng.xchat_core.home;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One player seated in a game room of the home list: who it is and the avatar shown.
 */
public class CoreHomeGamePlayer implements Serializable {

    private long uid;
    private String nick;
    private String avatar;

    /**
     * A null object leaves every field empty.
     */
    public CoreHomeGamePlayer(JSONObject json) {
        if (json != null) {
            uid = json.optLong("uid");
            nick = json.optString("nick");
            avatar = json.optString("avatar");
        }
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
}
