/*
 * Pairs an integer tag id with a picture URL, built from JSON or through setters, and can be
 * passed around as a Serializable value.
 */
package com.xiaofeng.xchat_core.user.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class TagInfoBean implements Serializable {
    private int tagId;
    private String picUrl;
    public TagInfoBean() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getTagId() {
        return tagId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * A missing tagId gives 0 and a missing picUrl gives "". When EmptyUtils.isNotEmpty rejects
     * the object, picUrl stays null.
     */
    public TagInfoBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            tagId = jsonObject.optInt("tagId");
            picUrl = jsonObject.optString("picUrl");
        }
    }
}
