package com.weltatix.libfunction.beans;

import org.json.JSONObject;

/**
 * The game currently offered, as the server describes it: its name, and whether users without
 * VIP may watch its screen (1) or not.
 */
public class GameInfoBean {
    private String game_name;
    private int no_vip_see_screen;

    public GameInfoBean(JSONObject json) {
        this.game_name = json.optString("game_name");
        this.no_vip_see_screen = json.optInt("no_vip_see_screen");
    }

    public String getGame_name() {
        return game_name;
    }

    public int getNo_vip_see_screen() {
        return no_vip_see_screen;
    }
}
