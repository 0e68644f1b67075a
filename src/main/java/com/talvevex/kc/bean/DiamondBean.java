/*
 * Carries three balances: a fractional diamond amount and whole gold and tbNum counts. As a
 * MultiItemEntity it also reports an item type, which a list adapter of that library reads to
 * choose a row layout.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * <p> 钻石 金币 秃币
 */
@Keep
public class DiamondBean implements MultiItemEntity {

    /**
     * These are the item type values. Only setItemType changes itemType, so every constructor
     * leaves it at 0, which is DIAMOND_TYPE_CONTENT.
     */
    public static final int DIAMOND_TYPE_CONTENT = 0;
    public static final int DIAMOND_TYPE_TITLE = 1;
    public static final int DIAMOND_TYPE_DESC = 2;

    /**
     * 多类型
     */
    private int itemType;

    double diamond;
    long gold;
    long tbNum;

    public DiamondBean() {
    }


    public double getDiamond() {
        return diamond;
    }

    public long getGold() {
        return gold;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getTbNum() {
        return tbNum;
    }

    public void setDiamond(double diamond) {
        this.diamond = diamond;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTbNum(long tbNum) {
        this.tbNum = tbNum;
    }

    /**
     * Overwrites all three balances together and leaves itemType unchanged.
     */
    public void update(double diamond, long gold, long tbNum) {
        this.diamond = diamond;
        this.gold = gold;
        this.tbNum = tbNum;
    }

    public DiamondBean(double diamond, long gold, long tbNum) {
        this.diamond = diamond;
        this.gold = gold;
        this.tbNum = tbNum;
    }

    public DiamondBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            // optDouble yields NaN for a missing or non-numeric key, unlike optLong's 0, so
            // diamond can be NaN after parsing.
            diamond = jsonObject.optDouble("diamond");
            gold = jsonObject.optLong("gold");
            tbNum = jsonObject.optLong("tbNum");
        }
    }
}
