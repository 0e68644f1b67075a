/*
 * Holds the full-screen layout settings for one game: mode, URL, view type and width and height
 * percentages. The JSON constructor fills them and only getters expose them; GameMenuBean keeps
 * several of these beans and consults them for openMode 1.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class FullScreenConfigBean {

    private String gameMode;
    private String gameUrl;
    private int viewType;
    private int widthPercent;
    private int heightPercent;

    public FullScreenConfigBean() {

    }

    public String getGameMode() {
        return gameMode;
    }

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
     * Missing keys become "" or 0 through optString and optInt. If EmptyUtils rejects the object,
     * every field keeps its Java default (null or 0).
     */
    public FullScreenConfigBean(JSONObject jsonObject) {
        if (!EmptyUtils.isNotEmpty(jsonObject)) {
            return;
        }
        gameMode = jsonObject.optString("gameMode");
        gameUrl = jsonObject.optString("gameUrl");
        viewType = jsonObject.optInt("viewType");
        widthPercent = jsonObject.optInt("widthPercent");
        heightPercent = jsonObject.optInt("heightPercent");
    }
}
