/*
 * Holds a prize's name, image and quantity, plus an isFirst flag, read from a JSON object. The
 * no-argument constructor leaves all fields null or zero.
 */
package com.talvevex.kc.bean;

import org.json.JSONObject;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

public class GiftItemBean {
    private String itemName; //奖品名
    private String itemImg; //奖品图
    private int isFirst;

    /**
     * The quantity is kept as a string straight from JSON, so any formatting the server applies
     * passes through unchanged.
     */
    private String num;

    public GiftItemBean() {
    }

    public int getIsFirst() {
        return isFirst;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getItemName() {
        return itemName;
    }

    public String getNum() {
        return num;
    }

    public GiftItemBean(JSONObject obj){
        if (EmptyUtils.isNotEmpty(obj)){
            this.itemName = obj.optString("itemName");
            this.itemImg = obj.optString("itemImg");
            this.isFirst = obj.optInt("isFirst");
            this.num = obj.optString("num");
        }
    }
}
