/*
 * Carries a game tip: a game id, a gold amount, and the initiator's uid, nickname and avatar.
 * packData writes these to five flat JSON keys, and parseData reads the same keys back.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

public class CoreGameTipAttachment extends CoreIMCustomAttachment{
    private int gameId,//游戏id
    gold;//金额

    private long uid;//发起人id
    private String nick,//发起人昵称
    avatar;//发起人头像

    public CoreGameTipAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGameId() {
        return gameId;
    }

    public int getGold() {
        return gold;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("gameId",gameId);
        object.put("nick",nick);
        object.put("gold",gold);
        object.put("uid",uid);
        object.put("avatar",avatar);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {

        // Parsing runs only when EmptyUtils reports data as non-empty; otherwise every field keeps
        // its current value.
        if (EmptyUtils.isNotEmpty(data)) {
            // getInteger and getLong return boxed values, so a non-empty object that lacks gameId,
            // gold or uid throws NullPointerException on unboxing. nick and avatar may simply end
            // up null.
            gameId = data.getInteger("gameId");
            nick = data.getString("nick");
            gold = data.getInteger("gold");
            uid = data.getLong("uid");
            avatar = data.getString("avatar");
        }

    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
