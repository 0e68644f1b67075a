/*
 * Wraps a single TreasureBoxBean in a custom IM attachment: parseData builds it from the
 * treasureBox key, and packData puts the bean back under that key.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CoreTreasureBoxAttachment extends CoreIMCustomAttachment {
    private TreasureBoxBean treasureBox;

    public CoreTreasureBoxAttachment(int first, int second) {
        super(first, second);
    }

    public TreasureBoxBean getTreasureBox() {
        return treasureBox;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("treasureBox", treasureBox);
        return jsonObject;
    }

    /**
     * When the key is absent, the field keeps its previous value.
     */
    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("treasureBox")) {
            treasureBox = new TreasureBoxBean(data.getJSONObject("treasureBox"));
        }
    }

    public void setTreasureBox(TreasureBoxBean treasureBox) {
        this.treasureBox = treasureBox;
    }
}
