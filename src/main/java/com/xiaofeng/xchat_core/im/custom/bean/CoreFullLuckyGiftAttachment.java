/*
 * Describes a lucky gift box message: the sender uid and nick, a gold price, box type and name, a
 * count, and the gift's name and image URL. packData and parseData both use a nested params
 * object. parseData fills the fields only for one message kind, chosen by the inherited first
 * value. For any other first value, the same class reads nothing.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreFullLuckyGiftAttachment extends CoreIMCustomAttachment{
    public CoreFullLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }
    private long uid;
    private String nick;
    private int goldPrice;
    private int boxType;
    private int count;
    private String boxName;
    private String giftName;
    private String giftUrl;

    public String getBoxName() {
        return boxName;
    }

    public int getBoxType() {
        return boxType;
    }

    public int getCount() {
        return count;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // These fields are written under a nested "params" object, which is where parseData
        // reads them from.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid",getUid());
        jsonObject.put("nick",getNick());
        jsonObject.put("goldPrice",getGoldPrice());
        jsonObject.put("count",getCount());
        jsonObject.put("boxType",getBoxType());
        jsonObject.put("boxName",getBoxName());
        jsonObject.put("giftName",getGiftName());
        jsonObject.put("giftUrl",getGiftUrl());
        JSONObject data = new JSONObject();
        data.put("params",jsonObject);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // data must be non-null, since getJSONObject on null throws. A data object without params
        // leaves every field at its default: 0 for numbers and null for strings.
        JSONObject params = data.getJSONObject("params");
        if (params != null) {
            // first is the inherited type code. When it differs from
            // BASE_MSG_TYPE_SEND_SUPER_LUCKY_GIFT, the params are ignored entirely, even if they
            // hold every key.
            if (first == BASE_MSG_TYPE_SEND_SUPER_LUCKY_GIFT) {
                // getLongValue and getIntValue return 0 for absent keys instead of throwing, so a
                // partial params object still parses.
                uid = params.getLongValue("uid");
                nick = params.getString("nick");
                goldPrice = params.getIntValue("goldPrice");
                boxType = params.getIntValue("boxType");
                count = params.getIntValue("count");
                boxName = params.getString("boxName");
                giftName = params.getString("giftName");
                giftUrl = params.getString("giftUrl");
            }
        }
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
