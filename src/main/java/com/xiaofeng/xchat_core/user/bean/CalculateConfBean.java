/*
 * Holds one scoring configuration parsed from a JSONObject: a race type, a score range and a list
 * of TimeConfBean entries, one per array element. The constructor is the only parsing step, and
 * the setters overwrite fields afterwards without any checks.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalculateConfBean implements Serializable{

    private int raceType;
    private int minScore;
    private int maxScore;
    /**
     * Null when the constructor received an object that EmptyUtils judged empty; otherwise a list,
     * which is empty if "timeConf" is missing or is not an array.
     */
    private List<TimeConfBean> timeConf;


    public CalculateConfBean(JSONObject jsonObject) {
        // optInt turns a missing numeric key into 0, so a config without "minScore" reads as a
        // minimum of 0.
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.raceType  = jsonObject.optInt("raceType");
            this.minScore  = jsonObject.optInt("minScore");
            this.maxScore  = jsonObject.optInt("maxScore");
            this.timeConf  = new ArrayList<>();
            JSONArray timeConfArray=jsonObject.optJSONArray("timeConf");
            if(timeConfArray !=null){
                for (int i = 0; i < timeConfArray.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // goes to TimeConfBean unchanged; the list keeps the array's order.
                    TimeConfBean timeConfBean=new TimeConfBean(timeConfArray.optJSONObject(i));
                    timeConf .add(timeConfBean);
                }
            }

        }
    }


    public int getMaxScore() {
        return maxScore;
    }

    public int getMinScore() {
        return minScore;
    }

    public int getRaceType() {
        return raceType;
    }

    public List<TimeConfBean> getTimeConf() {
        return timeConf;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public void setTimeConf(List<TimeConfBean> timeConf) {
        this.timeConf = timeConf;
    }
}
