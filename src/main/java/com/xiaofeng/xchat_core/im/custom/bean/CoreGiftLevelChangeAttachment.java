/*
 * Carries a gift id, a gift level and a gift type, packed to and parsed from the flat keys
 * gift_id, gift_level and type.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

public class CoreGiftLevelChangeAttachment extends CoreIMCustomAttachment{
    public CoreGiftLevelChangeAttachment(int first, int second) {
        super(first, second);
    }

    private int gift_id,//礼物id
    gift_level,//礼物等级
    type;//礼物类型

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_level() {
        return gift_level;
    }

    /**
     * This overrides the inherited getType, so on this class it returns the field parsed from the
     * type key, not the base class's implementation.
     */
    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("gift_id",gift_id);
        object.put("gift_level",gift_level);
        object.put("type",type);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            // Each key must be present: getInteger returns null for an absent key, and the
            // unboxing then throws.
            gift_level = data.getInteger("gift_level");
            type = data.getInteger("type");
            gift_id = data.getInteger("gift_id");
        }

    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_level(int gift_level) {
        this.gift_level = gift_level;
    }

    /**
     * Setting type here changes both the value getType returns and the value packData writes.
     */
    @Override
    public void setType(int type) {
        this.type = type;
    }
}
