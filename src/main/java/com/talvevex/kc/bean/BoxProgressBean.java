/*
 * Holds the list of treasure-box states plus a parallel array of their point thresholds, built
 * from a JSON array. TreasureBoxInfoBean constructs it and then sets today's reward gold and the
 * rule text through the setters, since neither comes from the array. isEmpty lets callers detect
 * that no box data was parsed.
 */
package com.talvevex.kc.bean;

import java.util.ArrayList;
import java.util.List;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONArray;

/**
 * <p>宝箱信息成员变量集合</P>
 */
public class BoxProgressBean {
    private List<BoxUserStatusBean> boxes;

    /**
     * 宝箱积分点集合，由boxList依次生成
     * <p>
     * [0] = 0 数组第一个默认为0
     * [1] = boxList(0).point
     * [2] = boxList(1).point
     * ...
     */
    private long[] pointSums;

    /**
     * Filled only through setTodayRewardGold, not by the constructor.
     */
    private long todayRewardGold;

    private String gameBoxRule;

    /**
     * pointSums is sized one larger than the array, with slot 0 fixed at 0. Slot i+1 holds box i's
     * own point, copied as is rather than summed. For example, points 100 and 300 give [0, 100,
     * 300]. With an empty or missing array, both boxes and pointSums stay null.
     */
    public BoxProgressBean(JSONArray array) {
        if (EmptyUtils.isNotEmpty(array)) {
            if (boxes == null)
                boxes = new ArrayList<>();
            if (boxes != null) {
                boxes.clear();
                pointSums = new long[array.length() + 1];
                pointSums[0] = 0;
                for (int i = 0, length = array.length(); i < length; i++) {
                    BoxUserStatusBean userStatusBean = new BoxUserStatusBean(array.optJSONObject(i));
                    pointSums[i + 1] = userStatusBean.getPoint();
                    boxes.add(userStatusBean);
                }
            }
        }
    }

    public List<BoxUserStatusBean> getBoxes() {
        return boxes;
    }

    public long[] getPointSums() {
        return pointSums;
    }

    public String getGameBoxRule() {
        return gameBoxRule;
    }

    public long getTodayRewardGold() {
        return todayRewardGold;
    }

    /**
     * True when the constructor skipped parsing, which leaves boxes and pointSums null, or when no
     * box was added.
     */
    public boolean isEmpty() {
        return null == boxes || boxes.size() == 0 || pointSums == null || pointSums.length == 0;
    }

    public void setGameBoxRule(String gameBoxRule) {
        this.gameBoxRule = gameBoxRule;
    }

    public void setTodayRewardGold(long todayRewardGold) {
        this.todayRewardGold = todayRewardGold;
    }
}
