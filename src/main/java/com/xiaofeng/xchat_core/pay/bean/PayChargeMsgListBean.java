/*
 * Reads one charge message, a nick and a gold number, from a JSON object; goldNum is kept as text
 * through optString even when the JSON holds a number.
 */
package com.xiaofeng.xchat_core.pay.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * 支付消息列表
 */
public class PayChargeMsgListBean  {

    private String nick;

    private String goldNum;

    public PayChargeMsgListBean(JSONObject mainInfo) {
        if (EmptyUtils.isNotEmpty(mainInfo)) {
            nick = mainInfo.optString("nick");
            goldNum = mainInfo.optString("goldNum");
        }
    }

    public String getGoldNum() {
        return goldNum;
    }

    public String getNick() {
        return nick;
    }
}
