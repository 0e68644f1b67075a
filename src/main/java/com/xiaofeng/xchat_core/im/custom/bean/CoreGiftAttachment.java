/*
 * The gift payload is written by turning the bean into a fastjson object and read by mapping the
 * object back onto it.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;

/**
 * A gift given to one user (first 3, and 14 for a super gift): the whole payload is one
 * {@link CoreGiftReceiveInfo}.
 */
public class CoreGiftAttachment extends CoreIMCustomAttachment {

    private CoreGiftReceiveInfo giftRecieveInfo;

    public CoreGiftAttachment(int first, int second) {
        super(first, second);
    }

    public CoreGiftReceiveInfo getGiftRecieveInfo() {
        return giftRecieveInfo;
    }

    public void setGiftRecieveInfo(CoreGiftReceiveInfo giftRecieveInfo) {
        this.giftRecieveInfo = giftRecieveInfo;
    }

    @Override
    protected JSONObject packData() {
        // When no info is set, an empty object is sent, so the "data" key is still present.
        return giftRecieveInfo == null ? new JSONObject() : (JSONObject) JSON.toJSON(giftRecieveInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // super.parseData keeps the raw object as well, and toJavaObject maps the keys onto the
        // bean's properties by name.
        giftRecieveInfo = data == null ? null : data.toJavaObject(CoreGiftReceiveInfo.class);
    }
}
