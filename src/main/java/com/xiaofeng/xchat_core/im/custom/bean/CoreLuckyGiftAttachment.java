/*
 * Describes a lucky gift sent from one user to a target user. It holds both users' nicks and
 * avatars, a blind box name and count, a send time, a level and the list of gifts the target
 * received. packData turns these fields into a JSON body and parseData reads the same keys back,
 * so a key added to one side needs adding to the other. The gift list travels under the key
 * "targetGift" as a JSON array of CoreTargetGift objects.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.xiaofeng.xchat_core.gift.CoreTargetGift;

import java.util.ArrayList;
import java.util.List;

public class CoreLuckyGiftAttachment extends CoreIMCustomAttachment {

    private String avatar;

    private String blindBoxName;
    private int blindBoxNumber;

    private int experLevel;
    private long giftSendTime;
    private String nick;
    private String targetAvatar;
    /**
     * The gifts the target received; packData serializes this list and parseData replaces it as a
     * whole.
     */
    private List<CoreTargetGift> targetGifts;
    private String targetNick;
    private long targetUid;
    private long uid;


    public CoreLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBlindBoxName() {
        return blindBoxName;
    }

    public int getBlindBoxNumber() {
        return blindBoxNumber;
    }

    @Override
    public int getExperLevel() {
        return experLevel;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public String getNick() {
        return nick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public List<CoreTargetGift> getTargetGifts() {
        return targetGifts;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // The gift list is serialized to a JSON string and that string is parsed back, giving a
        // JSONArray of plain JSON objects that can be stored in the body.
        JSONArray array = JSON.parseArray(JSON.toJSONString(getTargetGifts()));
        JSONObject data = new JSONObject();
        data.put("uid", getUid());
        data.put("nick", getNick());
        data.put("targetNick", getTargetNick());
        data.put("avatar", getAvatar());
        data.put("targetAvatar", getTargetAvatar());

        data.put("blindBoxName", getBlindBoxName());
        data.put("blindBoxNumber", getBlindBoxNumber());
        data.put("giftSendTime", getGiftSendTime());
        data.put("targetUid", getTargetUid());
        data.put("experLevel", getExperLevel());
        // Stored under "targetGift" (singular), the same key that parseData reads the list from.
        data.put("targetGift", array);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue and getIntValue return 0 when a key is missing, so uid, blindBoxNumber,
        // giftSendTime and experLevel default to 0 instead of failing.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");

        blindBoxName = data.getString("blindBoxName");
        blindBoxNumber = data.getIntValue("blindBoxNumber");
        targetAvatar = data.getString("targetAvatar");
        targetNick = data.getString("targetNick");
        targetUid = data.getLong("targetUid");
        giftSendTime = data.getLongValue("giftSendTime");
        experLevel = data.getIntValue("experLevel");
        targetGifts = new ArrayList<>();
        // The "targetGift" array is turned back into a string and parsed with a TypeReference so
        // that each element becomes a CoreTargetGift, mirroring how packData built the array.
        List<CoreTargetGift> gifts = JSON.parseObject(data.getJSONArray("targetGift").toJSONString(), new TypeReference<List<CoreTargetGift>>() {
        });
        targetGifts = gifts;
        experLevel = data.getInteger("experLevel");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlindBoxName(String blindBoxName) {
        this.blindBoxName = blindBoxName;
    }

    public void setBlindBoxNumber(int blindBoxNumber) {
        this.blindBoxNumber = blindBoxNumber;
    }

    @Override
    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetGifts(List<CoreTargetGift> targetGifts) {
        this.targetGifts = targetGifts;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Shows the uid, avatar, nick, target and level fields plus the gift list; the blind box
        // fields and the send time are left out.
        return "{" +
                "uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", targetNick='" + targetNick + '\'' +
                ", targetUid=" + targetUid +
                ", experLevel=" + experLevel +
                ", targetGifts=" + targetGifts +
                '}';
    }
}
