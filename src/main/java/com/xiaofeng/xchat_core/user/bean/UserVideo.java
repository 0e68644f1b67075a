/*
 * Holds a user's video URL with its status code, either set through setters or read from a JSON
 * object's "status" and "videoUrl" keys.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserVideo implements Serializable {

    /**
     * 认证状态
     */
    private int status;
    private String videoUrl;

    public UserVideo() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * When EmptyUtils rejects the object, both fields keep their defaults of 0 and null; otherwise
     * missing keys yield 0 and "".
     */
    public UserVideo(JSONObject jsonObject){
        if(EmptyUtils.isNotEmpty(jsonObject)){
            this.status = jsonObject.optInt("status");
            this.videoUrl = jsonObject.optString("videoUrl");
        }
    }
}
