/*
 * Holds a user's uid, avatar, number, nick, balances (gold and tbNum), noble id and name color id,
 * parsed from a JSON object. TreasureBoxInfoBean owns one and refreshes the two balances through
 * setGoldAndTbNum.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class UserInfoBean {
    private String avatar;
    private long erbanNo;
    private long gold; //余额
    private String nick;
    private long tbNum; //碎钻
    private int nobleId; //贵族ID
    private long uid;
    private int colorNameId;

    /**
     * Missing keys give 0 or an empty string. An empty object leaves every field at its default.
     */
    public UserInfoBean(JSONObject obj) {
        if (EmptyUtils.isNotEmpty(obj)) {
            uid = obj.optLong("uid");
            avatar = obj.optString("avatar");
            erbanNo = obj.optLong("erbanNo");
            gold = obj.optLong("gold");
            nick = obj.optString("nick");
            tbNum = obj.optLong("tbNum");
            nobleId = obj.optInt("nobleId");
            colorNameId = obj.optInt("colorNameId");
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public int getColorNameId() {
        return colorNameId;
    }

    public long getGold() {
        return gold;
    }

    public String getNick() {
        return nick;
    }

    public int getNobleId() {
        return nobleId;
    }

    public long getTbNum() {
        return tbNum;
    }

    /**
     * Replaces both balances together, so the pair is never seen half updated by a single-threaded
     * reader.
     */
    public void setGoldAndTbNum(long gold, long tbNum){
        this.gold = gold;
        this.tbNum = tbNum;
    }
}
