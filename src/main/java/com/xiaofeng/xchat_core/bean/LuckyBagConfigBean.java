/*
 * Builds a lucky bag configuration from a JSON object. A nested normal block and a nested super
 * block each supply a minimum, a maximum and a list of allowed counts. The top level supplies a
 * stop time and rules text. Parsing is lenient: missing keys leave numbers at 0 and lists null
 * rather than throwing, and the result is read only through getters.
 */
package com.xiaofeng.xchat_core.bean;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyBagConfigBean {

    /**
     * Array normalBlessingBagList : 红包个数指定列表
     * int normalBlessingBagLimitMax : 普通红包个数上限
     * int normalBlessingBagLimitMin : 普通红包个数下限
     * Array superBlessingBagList : 红包个数指定列表
     * int superBlessingBagLimitMax : 超级红包个数上限
     * int superBlessingBagLimitMin : 超级红包个数下限
     */

    private int normalBlessingBagLimitMax;

    private int normalBlessingBagLimitMin;

    private List<Integer> normalBlessingBagList;

    private int superBlessingBagLimitMax;

    private int superBlessingBagLimitMin;

    private List<Integer> superBlessingBagList;

    /**
     * Read as a plain int from the top level; the class applies no unit to it.
     */
    private int stopTime;
    private String rules;

    public int getNormalBlessingBagLimitMax() {
        return normalBlessingBagLimitMax;
    }

    public int getNormalBlessingBagLimitMin() {
        return normalBlessingBagLimitMin;
    }

    public List<Integer> getNormalBlessingBagList() {
        return normalBlessingBagList;
    }

    public String getRules() {
        return rules;
    }

    public int getStopTime() {
        return stopTime;
    }

    public int getSuperBlessingBagLimitMax() {
        return superBlessingBagLimitMax;
    }

    public int getSuperBlessingBagLimitMin() {
        return superBlessingBagLimitMin;
    }

    public List<Integer> getSuperBlessingBagList() {
        return superBlessingBagList;
    }


    public LuckyBagConfigBean() {}
    
    /**
     * A missing or rejected JSON object leaves every field at its default: ints 0, and lists and
     * rules null.
     */
    public LuckyBagConfigBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            JSONObject normalBlessingBag = jsonObject.optJSONObject("normalBlessingBag");
            if (EmptyUtils.isNotEmpty(normalBlessingBag)) {
                this.normalBlessingBagLimitMax = normalBlessingBag.optInt("normalBlessingBagLimitMax");
                this.normalBlessingBagLimitMin = normalBlessingBag.optInt("normalBlessingBagLimitMin");

                // The list is created only when the array passes EmptyUtils.isNotEmpty, so callers
                // must handle a null list.
                JSONArray normalBlessingBagList = normalBlessingBag.optJSONArray("normalBlessingBagList");
                if (EmptyUtils.isNotEmpty(normalBlessingBagList)) {
                    this.normalBlessingBagList = new ArrayList<>();

                    for (int i = 0; i < normalBlessingBagList.length(); i++) {
                        // optInt yields 0 for an entry that is not a number, so [3, "x", 5]
                        // becomes [3, 0, 5].
                        int numItem = normalBlessingBagList.optInt(i);
                        this.normalBlessingBagList.add(numItem);
                    }
                }
            }
            JSONObject superBlessingBag = jsonObject.optJSONObject("superBlessingBag");
            if (EmptyUtils.isNotEmpty(superBlessingBag)) {
                this.superBlessingBagLimitMax = superBlessingBag.optInt("superBlessingBagLimitMax");
                this.superBlessingBagLimitMin = superBlessingBag.optInt("superBlessingBagLimitMin");
                JSONArray superBlessingBagList = superBlessingBag.optJSONArray("superBlessingBagList");
                if (EmptyUtils.isNotEmpty(superBlessingBagList)) {
                    this.superBlessingBagList = new ArrayList<>();
                    for (int i = 0; i < superBlessingBagList.length(); i++) {
                        int numItem = superBlessingBagList.optInt(i);
                        this.superBlessingBagList.add(numItem);
                    }
                }
            }
            // Read outside both blocks, so these are set even when either nested block is missing;
            // optString gives an empty string for an absent key.
            this.stopTime = jsonObject.optInt("stopTime");
            this.rules = jsonObject.optString("rules");
            if (!TextUtils.isEmpty(rules)) {
                // Each newline becomes two, so text with a line break between "a" and "b" ends up
                // with a blank line between them.
                rules = rules.replace("\n", "\n\n");// 将"\n"转义成"\n\n"
            }
        }

    }


}
