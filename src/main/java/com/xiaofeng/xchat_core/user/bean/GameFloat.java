/*
 * Reads a game icon string and a game id from a JSON object into a small holder with getters only.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class GameFloat {

    private String showGameIcon;
    private int openGameId;

    public GameFloat() {
    }

    public int getOpenGameId() {
        return openGameId;
    }

    public String getShowGameIcon() {
        return showGameIcon;
    }

    /**
     * Any exception while parsing is printed and swallowed, leaving unset fields at null or 0.
     */
    public GameFloat(JSONObject jsonObject) {
        try {
            if (!EmptyUtils.isNotEmpty(jsonObject)) {
                return;
            }
            showGameIcon = jsonObject.optString("showGameIcon");
            openGameId = jsonObject.optInt("openGameId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
