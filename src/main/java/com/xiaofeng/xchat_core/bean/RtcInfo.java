/*
 * Pairs a user id with a bitrate, the value type stored per uid in the map kept by UserRtcInfo.
 */
package com.xiaofeng.xchat_core.bean;

/**
 * 独立每个人的rtc网络监控信息
 */
public class RtcInfo {

    private long uid;
    private int bitrate;

    /**
     * Starts with uid 0 and bitrate 0 until the setters fill them.
     */
    public RtcInfo() {

    }

    public int getBitrate() {
        return bitrate;
    }

    public long getUid() {
        return uid;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public RtcInfo(long uid, int bitrate) {
        this.uid = uid;
        this.bitrate = bitrate;
    }
}
