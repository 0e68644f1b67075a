/*
 * Pairs a duration in minutes with display text and a checked flag, parsed from JSON. The checked
 * flag is never read from JSON; it starts false and changes only through setChecked.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class KickMinuteBean implements Serializable {

    private String content;
    private long minutes;
    private boolean isChecked;

    public String getContent() {
        return content;
    }

    public long getMinutes() {
        return minutes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }


    public KickMinuteBean(JSONObject json) {
        // This is the only constructor. When EmptyUtils.isNotEmpty rejects the object, minutes
        // stays 0 and content stays null.
        if (EmptyUtils.isNotEmpty(json)) {
            this.minutes = json.optLong("minutes");
            this.content = json.optString("content");
        }
    }
}
