/*
 * Holds an activity banner's picture URL, skip URL and open type, read from a JSON object with the
 * org.json opt getters. The no-argument constructor leaves every field at its default.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class ActivityInfoBean {
    private String picUrl;
    private String skipUrl;
    private int activityType;
    private int openType;

    /**
     * If EmptyUtils reports the object as empty, nothing is read. The strings then stay null and
     * the ints stay zero.
     */
    public ActivityInfoBean (JSONObject obj) {
        if (EmptyUtils.isNotEmpty(obj)) {
            picUrl = obj.optString("activityPicUrl");
            skipUrl = obj.optString("activitySkipUrl");
            activityType = obj.optInt("activityType");
            openType = obj.optInt("openType");
        }
    }

    public ActivityInfoBean() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getOpenType() {
        return openType;
    }
}
