/*
 * Plain data holder for two strings, a JSON payload and a log URL. It is filled either by the
 * two-argument constructor or by the no-argument constructor and setters, and @Keep stops code
 * shrinking from removing the class.
 */
package com.xiaofeng.xchat_framework.bean;

import androidx.annotation.Keep;

@Keep
public class LogBean {
    private String preJson;
    private String agoraLogUrl;

    public LogBean() {
    }

    public String getAgoraLogUrl() {
        return agoraLogUrl;
    }

    public String getPreJson() {
        return preJson;
    }

    public void setAgoraLogUrl(String agoraLogUrl) {
        this.agoraLogUrl = agoraLogUrl;
    }

    public void setPreJson(String preJson) {
        this.preJson = preJson;
    }

    public LogBean(String preJson, String agoraLogUrl) {
        this.preJson = preJson;
        this.agoraLogUrl = agoraLogUrl;
    }
}
