/*
 * Carries an integer mic count and audio level, filled by setters, by the two-int constructor, or
 * by parsing a JSONObject.
 */
package com.xiaofeng.xchat_core.room.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class CoreProfileInfo  {
    private int micCount;   //麦上人数
    private int audioLevel; //音量等级

    public CoreProfileInfo() {
    }

    public int getAudioLevel() {
        return audioLevel;
    }

    public int getMicCount() {
        return micCount;
    }

    public void setAudioLevel(int audioLevel) {
        this.audioLevel = audioLevel;
    }

    public void setMicCount(int micCount) {
        this.micCount = micCount;
    }


    public CoreProfileInfo(int micCount, int audioLevel) {

        this.micCount = micCount;
        this.audioLevel = audioLevel;
    }

    /**
     * Reads the micCount and audioLevel keys with optInt, so a missing or non-numeric key yields
     * 0. If EmptyUtils.isNotEmpty rejects the json, both fields stay 0.
     */
    public CoreProfileInfo(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            micCount = json.optInt("micCount");
            audioLevel = json.optInt("audioLevel");

        }
    }
}
