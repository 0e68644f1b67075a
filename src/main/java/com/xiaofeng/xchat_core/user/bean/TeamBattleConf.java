/*
 * Parses one configuration object into a rule URL, a list of TimeConfBean entries and a list of
 * per-mic-count settings, each of which lists mode strings. The constructor is the only place the
 * lists are built from JSON; the setters can swap them out later.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamBattleConf implements Serializable {

    private String ruleUrl;
    private List<TimeConfBean> timeConf;
    private List<TeamBattleMicConfBean> teamBattleMicConf;

    /**
     * The object must not be null, because optString is called on it right away and this
     * constructor does no emptiness check first.
     */
    public TeamBattleConf(JSONObject jsonObject) {
        ruleUrl = jsonObject.optString("ruleUrl");
        JSONArray JtimeConf = jsonObject.optJSONArray("timeConf");
        // Both lists are created before their keys are checked. A missing or non-array key
        // therefore gives an empty list, not null, so getters return a non-null list until a
        // setter replaces it.
        timeConf = new ArrayList<>();
        if (JtimeConf != null) {
            for (int i = 0; i < JtimeConf.length(); i++) {
                // optJSONObject(i) returns null for an element that is not an object, and that
                // null is handed straight to TimeConfBean's JSON constructor.
                TimeConfBean timeConfBean = new TimeConfBean(JtimeConf.optJSONObject(i));
                timeConf.add(timeConfBean);
            }
        }
        JSONArray JteamBattleMicConf = jsonObject.optJSONArray("teamBattleMicConf");
        teamBattleMicConf = new ArrayList<>();
        if (JteamBattleMicConf != null) {
            for (int i = 0; i < JteamBattleMicConf.length(); i++) {
                // TeamBattleMicConfBean's constructor calls optInt on its argument without a
                // check. Each element of teamBattleMicConf must therefore be a JSON object; a null
                // element throws.
                TeamBattleMicConfBean teamBattleMicConfBean = new TeamBattleMicConfBean(JteamBattleMicConf.optJSONObject(i));
                teamBattleMicConf.add(teamBattleMicConfBean);
            }
        }
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public List<TeamBattleMicConfBean> getTeamBattleMicConf() {
        return teamBattleMicConf;
    }

    public List<TimeConfBean> getTimeConf() {
        return timeConf;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setTeamBattleMicConf(List<TeamBattleMicConfBean> teamBattleMicConf) {
        this.teamBattleMicConf = teamBattleMicConf;
    }

    public void setTimeConf(List<TimeConfBean> timeConf) {
        this.timeConf = timeConf;
    }

    /**
     * One entry per micCount value, holding the list of mode strings allowed for it.
     */
    public static class TeamBattleMicConfBean implements Serializable {

        private int micCount;
        private List<String> battleModeList;

        public TeamBattleMicConfBean(JSONObject jsonObject) {
            micCount = jsonObject.optInt("micCount");
            battleModeList = new ArrayList<>();
            JSONArray JbattleModeList = jsonObject.optJSONArray("battleModeList");
            if (JbattleModeList != null) {
                for (int j = 0; j < JbattleModeList.length(); j++) {
                    // optString turns a non-string element into its string form, so an array such
                    // as [1,"a"] becomes the list "1","a".
                    battleModeList.add(JbattleModeList.optString(j));
                }
            }
        }

        public List<String> getBattleModeList() {
            return battleModeList;
        }

        public int getMicCount() {
            return micCount;
        }

        public void setBattleModeList(List<String> battleModeList) {
            this.battleModeList = battleModeList;
        }

        public void setMicCount(int micCount) {
            this.micCount = micCount;
        }
    }
}
