/*
 * Parses a game PK configuration into a list of game ids and a list of schedule entries, each
 * schedule entry built by TimeConfBean from one array element.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamePkConf implements Serializable {

    private List<Integer> gameIds; //游戏列表
    private List<TimeConfBean> timeConf;   //游戏排期

    /**
     * If EmptyUtils rejects the JSON, both lists stay null. Otherwise both are fresh lists even
     * when their arrays are missing. optInt turns a non-numeric id into 0, so [3, "x"] gives [3,
     * 0].
     */
    public GamePkConf(JSONObject json) {
        if (!EmptyUtils.isNotEmpty(json)) {
            return;
        }

        gameIds = new ArrayList<>();
        JSONArray gameIdsArray = json.optJSONArray("gameIds");
        if (gameIdsArray != null) {
            for (int i = 0; i < gameIdsArray.length(); i++) {
                gameIds.add(gameIdsArray.optInt(i));
            }
        }

        timeConf = new ArrayList<>();
        JSONArray timeConfArray = json.optJSONArray("timeConf");
        if (timeConfArray != null) {
            for (int i = 0; i < timeConfArray.length(); i++) {
                TimeConfBean bean = new TimeConfBean(timeConfArray.optJSONObject(i));
                timeConf.add(bean);
            }
        }
    }

    public List<Integer> getGameIds() {
        return gameIds;
    }

    public List<TimeConfBean> getTimeConf() {
        return timeConf;
    }

    public void setGameIds(List<Integer> gameIds) {
        this.gameIds = gameIds;
    }

    public void setTimeConf(List<TimeConfBean> timeConf) {
        this.timeConf = timeConf;
    }
}
