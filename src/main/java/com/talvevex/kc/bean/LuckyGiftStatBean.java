/*
 * Gift counts parsed from JSON (total, lucky and other), plus the lucky probability kept as
 * display text.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class LuckyGiftStatBean {
    private long totalGift;
    // 幸运礼物
    private long luckyGift;
    // 非幸运礼物
    private long otherGift;
    // 幸运礼物概率
    private String luckProbability;

    public LuckyGiftStatBean(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            totalGift = data.optLong("totalGift");
            luckyGift = data.optLong("luckyGift");
            otherGift = data.optLong("otherGift");
            // The integer gets a percent sign, so 35 becomes "35%". A missing key gives "0%",
            // while an empty object leaves the field null.
            luckProbability = data.optInt("luckProbability") + "%";
        }
    }


    public String getLuckProbability() {
        return luckProbability;
    }

    public long getLuckyGift() {
        return luckyGift;
    }

    public long getOtherGift() {
        return otherGift;
    }

    public long getTotalGift() {
        return totalGift;
    }
}
