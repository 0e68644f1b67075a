/*
 * Carries a room's rule text and a play-info image with its width and height as a custom IM
 * attachment. packData writes the four fields into a JSONObject under keys named after the fields,
 * and parseData reads the same keys back through the setters.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreRoomRuleAttachment extends CoreIMCustomAttachment {

    /**
     * Rule text, copied as is in both directions; no method here parses or checks it.
     */
    private String rule;
    private String playInfoImg; // 玩法介绍图片
    private int playInfoImgWidth;
    private int playInfoImgHeight;

    public CoreRoomRuleAttachment(int first, int second) {
        super(first, second);
    }

    public String getPlayInfoImg() {
        return playInfoImg;
    }

    public int getPlayInfoImgHeight() {
        return playInfoImgHeight;
    }

    public int getPlayInfoImgWidth() {
        return playInfoImgWidth;
    }

    public String getRule() {
        return rule;
    }


    /**
     * Puts all four fields in the object even when they are null or 0, so the key set is the same
     * on every call.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("rule", rule);
        data.put("playInfoImg", playInfoImg);
        data.put("playInfoImgWidth", playInfoImgWidth);
        data.put("playInfoImgHeight", playInfoImgHeight);
        return data;
    }


    /**
     * Every parse overwrites all four fields. A missing key gives null for the strings and 0 for
     * width and height, because fastjson's getString and getIntValue default that way.
     */
    @Override
    protected void parseData(JSONObject data) {
        setRule(data.getString("rule"));
        setPlayInfoImg(data.getString("playInfoImg"));
        setPlayInfoImgWidth(data.getIntValue("playInfoImgWidth"));
        setPlayInfoImgHeight(data.getIntValue("playInfoImgHeight"));

    }

    public void setPlayInfoImg(String playInfoImg) {
        this.playInfoImg = playInfoImg;
    }

    public void setPlayInfoImgHeight(int playInfoImgHeight) {
        this.playInfoImgHeight = playInfoImgHeight;
    }

    public void setPlayInfoImgWidth(int playInfoImgWidth) {
        this.playInfoImgWidth = playInfoImgWidth;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

}
