/*
 * Represents one selectable time option with a label, a minute count and a default-selected flag
 * taken from JSON. It also carries a separate checked flag that only the code using it sets.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeConfBean implements Serializable {

    private String content;
    private int minutes;
    private boolean defaultSelect;
    /**
     * Never read from JSON and starts false; only setChecked changes it.
     */
    private boolean isChecked;

    /**
     * Sets only the label. minutes stays 0 and both flags stay false.
     */
    public TimeConfBean(String content) {
        this.content = content;
    }

    /**
     * A missing minutes key gives 0, and a missing defaultSelect key gives false. When
     * EmptyUtils.isNotEmpty rejects the object, content stays null.
     */
    public TimeConfBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            content = jsonObject.optString("content");
            minutes = jsonObject.optInt("minutes");
            defaultSelect = jsonObject.optBoolean("defaultSelect");
        }
    }

    public String getContent() {
        return content;
    }

    public int getMinutes() {
        return minutes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
