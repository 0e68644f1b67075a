/*
 * Holds a full-screen game view setup: a gameUrl, a viewType and width and height percentages. It
 * has getters only, so its values come solely from the JSON constructor.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class YsFullScreenConfigBean {
    private String gameUrl;
    private int heightPercent;
    private int viewType;
    private int widthPercent;

    public YsFullScreenConfigBean() {}

    public String getGameUrl() {
        return gameUrl;
    }

    public int getHeightPercent() {
        return heightPercent;
    }

    public int getViewType() {
        return viewType;
    }

    public int getWidthPercent() {
        return widthPercent;
    }


    /**
     * optString turns a missing key into an empty string, and optInt turns a missing or
     * non-numeric key into 0. An object that EmptyUtils treats as empty leaves gameUrl null and
     * the three ints at 0.
     */
    public YsFullScreenConfigBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.gameUrl = jsonObject.optString("gameUrl");
            this.viewType = jsonObject.optInt("viewType");
            this.widthPercent = jsonObject.optInt("widthPercent");
            this.heightPercent = jsonObject.optInt("heightPercent");
        }
    }

}
