/*
 * Mutable value holder for one log entry, with a getter and a setter per field and no logic of its
 * own. Nothing is filled in by construction: any field a caller never sets keeps its Java default
 * (0 for the numbers, null for the strings), and that is what a JSON writer will see for it.
 * Serializable lets the entry be passed or stored as a whole object.
 */
package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

/**
 * One RTC-token log entry, uploaded as JSON: who asked for which channel's token, in which role,
 * and what came back.
 */
public class RtcLogBean implements Serializable {

    /**
     * The free-text fields (tag, role, result, msg, versionName) are stored as given: no trimming,
     * no null checks and no length limits.
     */
    private String tag;
    private String role;
    private String result;
    private long uid;
    /**
     * The int and long fields have no range checks, so a caller-side value such as -1 is kept and
     * written out unchanged.
     */
    private int tokenType;
    private long channelId;
    private int code;
    private String msg;
    private int retryCount;
    private String versionName;
    private int versionCode;

    /**
     * The accessors only read and write the fields, so what an unset (0 or null) value means is up
     * to the code that fills and reads the entry.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
