/*
 * Holds a noble tier id with two resource URLs, url and ar_url, parsed from the JSON keys of the
 * same names.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class VipAnimBean {
    /**
     * 贵族档次id
     */
    private int nobleId;

    /**
     * 资源下载地址
     */
    private String url;

    /**
     * Has no setter, so only the JSON constructor assigns it; it is read through getArUrl.
     */
    private String ar_url;

    public VipAnimBean() {
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VipAnimBean(JSONObject jsonObject){
        if(EmptyUtils.isNotEmpty(jsonObject)){
            this.nobleId = jsonObject.optInt("nobleId");
            this.url = jsonObject.optString("url");
            this.ar_url = jsonObject.optString("ar_url");
        }
    }

    public String getArUrl() {
        return ar_url;
    }
}
