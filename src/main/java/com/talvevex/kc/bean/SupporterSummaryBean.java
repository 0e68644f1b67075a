/*
 * Reads a supporter total and always exactly three top-supporter entries from JSON. The rankType
 * argument is passed into each SupporterUserBean, and missing places are padded with placeholder
 * users. When the data is empty, both fields stay unset: the count stays 0 and the list stays
 * null.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupporterSummaryBean {
        private long supporterNum;
        private List<SupporterUserBean> topSupporters;

    public long getSupporterNum() {
        return supporterNum;
    }

    public List<SupporterUserBean> getTopSupporters() {
        return topSupporters;
    }
    public void setSupporterNum(long supporterNum) {
        this.supporterNum = supporterNum;
    }
    public SupporterSummaryBean(JSONObject data, int rankType) {
            if (EmptyUtils.isNotEmpty(data)) {
                // Read with optInt and widened to long; a missing key gives 0.
                this.supporterNum = data.optInt("supporterNum");
                JSONArray jsonArray = data.optJSONArray("topThreeSupportUsers");
                // This local shadows the field and counts only the array entries; a missing array
                // counts as 0.
                int supporterNum = EmptyUtils.isNotEmpty(jsonArray) ? jsonArray.length() : 0;
                topSupporters = new ArrayList<>();
                // 固定三个位置，不足的用空用户占位
                for (int i = 0; i < 3; i++) {
                    // With 2 entries, slots 0 and 1 are parsed and slot 2 becomes a placeholder;
                    // with 5 entries, only the first 3 are used.
                    SupporterUserBean user = i > supporterNum - 1 ? new SupporterUserBean(rankType) : new SupporterUserBean(jsonArray.optJSONObject(i), rankType);
                    topSupporters.add(user);
                }
            }
        }
    }
