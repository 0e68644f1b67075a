/*
 * Maps one JSON entry to a level range, startLevel to endLevel, and a picture URL for that range.
 * Missing keys read as 0 or an empty string, while an object that EmptyUtils judges empty leaves
 * 0, 0 and null. Nothing checks that startLevel does not exceed endLevel.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CpMicWaveInfoBean implements Serializable {

    private int startLevel;
    private int endLevel;
    private String picUrl;

    public CpMicWaveInfoBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            startLevel=jsonObject.optInt("startLevel");
            endLevel=jsonObject.optInt("endLevel");
            picUrl=jsonObject.optString("picUrl");
        }
    }


    public int getEndLevel() {
        return endLevel;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }
}
