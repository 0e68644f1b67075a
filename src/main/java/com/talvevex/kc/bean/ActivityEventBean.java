/*
 * Holds one activity event read from a JSON object: a banner picture, a title, a numeric id, and
 * start and end times kept as plain strings. The constructor fills every field in one pass and the
 * getters only read them. When EmptyUtils reports the object empty, the parse is skipped, so the
 * strings stay null and the id stays 0.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class ActivityEventBean {
    private String bannerPic;

    private String endTime;

    private long eventId;

    private String eventTitle;

    private String startTime;

    public ActivityEventBean (JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            bannerPic = json.optString("bannerPic");
            endTime =  json.optString("endTime");
            eventId = json.optLong("eventId");
            eventTitle = json.optString("eventTitle");
            startTime = json.optString("startTime");
        }
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getEventId() {
        return eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getStartTime() {
        return startTime;
    }
}
