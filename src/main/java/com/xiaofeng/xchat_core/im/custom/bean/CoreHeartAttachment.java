/*
 * Models a heart-value gift attachment in a room: the current heart value, tip text, a gift image,
 * the sender and room ids, the sender and receiver nicknames, and the list of receiver uids.
 * packData writes latestHeart, tips, giftUrl, roomUid, roomId, the two nicknames and receiveUid.
 * parseData reads those keys plus sendUid. toString reports only latestHeart and tips.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class CoreHeartAttachment extends CoreIMCustomAttachment{
    private int latestHeart;//当前心动值

    private String tips;

    private String giftUrl;//礼物图片

    private long sendUid,//赠送者id
                 roomUid,//房主id
                 roomId;//房间号

    private String receiveNick;//接收者昵称
    private String sendNick;//赠送者昵称
    /**
     * This list travels in JSON as an array of numbers and is converted through fastjson in both
     * directions.
     */
    private List<Long> receiveUid;//接收者id列表

    private long bgStyleId;
    private int count;
    private String giftName;
    private int goldPrice;
    private String msg;
    private long timestamps;
    private String title;

    public CoreHeartAttachment(int first, int second) {
        super(first, second);
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getLatestHeart() {
        return latestHeart;
    }

    public String getReceiveNick() {
        return receiveNick;
    }

    public List<Long> getReceiveUid() {
        return receiveUid;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public String getSendNick() {
        return sendNick;
    }

    public long getSendUid() {
        return sendUid;
    }

    public String getTips() {
        return tips;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("latestHeart",latestHeart);
        object.put("tips",tips);
        object.put("giftUrl",giftUrl);
        object.put("roomUid",roomUid);
        object.put("roomId",roomId);
        object.put("receiveNick",receiveNick);
        object.put("sendNick",sendNick);
        // The list is serialised to a JSON string and reparsed, so the object stores a fastjson
        // JSONArray rather than the Java list itself. For example, a list holding 101 and 202
        // becomes the JSON array [101,202].
        object.put("receiveUid",JSON.parseArray(JSON.toJSONString(receiveUid)));


        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue, getLongValue and getString never throw for an absent key; numbers default
        // to 0 and strings to null.
        latestHeart = data.getIntValue("latestHeart");//当前心动值
        tips = data.getString("tips");
        giftUrl = data.getString("giftUrl");
        sendUid = data.getLongValue("sendUid");
        roomUid = data.getLongValue("roomUid");
        roomId = data.getLongValue("roomId");
        receiveNick = data.getString("receiveNick");
        sendNick = data.getString("sendNick");
        receiveUid = new ArrayList<>();
        // receiveUid is the only required key: if it is absent, getJSONArray returns null and the
        // toJSONString call throws NullPointerException. A present array such as [7,8] is reparsed
        // with a TypeReference into a List<Long> holding 7 and 8.
        receiveUid = JSON.parseObject(data.getJSONArray("receiveUid").toJSONString(), new TypeReference<List<Long>>() {});

    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setLatestHeart(int latestHeart) {
        this.latestHeart = latestHeart;
    }

    public void setReceiveNick(String receiveNick) {
        this.receiveNick = receiveNick;
    }

    public void setReceiveUid(List<Long> receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        return "HeartAttachment{" +
                "latestHeart=" + latestHeart +
                ", tips='" + tips + '\'' +
                '}';
    }
}
