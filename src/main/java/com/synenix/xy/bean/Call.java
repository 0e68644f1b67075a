/*
 * Describes one audio or video call attempt. It holds the other party's profile as an AVideo, the
 * call type, whether this side receives the call, how the call was started, and several flags,
 * counts and a text. It is a mutable Serializable holder whose fields are set one by one through
 * setters. A Call can be serialized together with its AVideo because AVideo is Serializable too.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class Call implements Serializable {

    /**
     * Values for mType. A new Call holds 0, which matches neither constant until setType is
     * called.
     */
    public static final int VIDEO = 1;

    public static final int AUDIO = 2;

    /**
     * Values for scene_type. A new Call reads as SCENE_TYPE_DEFAULT because the int field starts
     * at 0.
     */
    public static final int SCENE_TYPE_DEFAULT = 0;
    public static final int SCENE_TYPE_LUANCH = 1;//发起视频通话（视频弹窗点击进入视频等等）
    public static final int SCENE_TYPE_AUTO = 2;//主动视频（由私信页面发视频请求得到）

    /**
     * Null until setAVideo is called, so callers of getAVideo must allow for null.
     */
    private AVideo mAVideo;

    private int mType;

    /**
     * Defaults to false, so a Call counts as the initiating side unless setReceiver(true) is
     * called.
     */
    private boolean mReceiver = false;

    private boolean mFromGroup;

    private int mNoble;


    private int superNoble;

    private int rejectType;

    private int freeVideo;

    private String callText;

    private int scene_type;

    public int getSceneType() {
        return scene_type;
    }

    public void setSceneType(int scene_type) {
        this.scene_type = scene_type;
    }

    public int getRejectType() {
        return rejectType;
    }

    public void setRejectType(int rejectType) {
        this.rejectType = rejectType;
    }


    public int getSuperNoble() {
        return superNoble;
    }

    public void setSuperNoble(int superNoble) {
        this.superNoble = superNoble;
    }

    public boolean isFromGroup() {
        return mFromGroup;
    }

    public void setFromGroup(boolean fromGroup) {
        mFromGroup = fromGroup;
    }

    private int mCallId;

    /**
     * The values line up as bit flags: 3 equals 1 | 2, so a test of (mCallMass & 1) != 0 holds for
     * both 1 and 3.
     */
    private int mCallMass;//0默认 1音质差 2画质差 3音质+画质差

    public Call() {

    }

    public boolean isReceiver() {
        return mReceiver;
    }

    public AVideo getAVideo() {
        return mAVideo;
    }

    public int getType() {
        return mType;
    }

    public void setAVideo(AVideo mAVideo) {
        this.mAVideo = mAVideo;
    }

    public void setReceiver(boolean receiver) {
        mReceiver = receiver;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getCallId() {
        return mCallId;
    }

    public void setCallId(int mCallId) {
        this.mCallId = mCallId;
    }

    public int getCallMass() {
        return mCallMass;
    }

    public void setCallMass(int mCallMass) {
        this.mCallMass = mCallMass;
    }

    public int getNoble() {
        return mNoble;
    }

    public void setNoble(int noble) {
        mNoble = noble;
    }

    public int getFreeVideo() {
        return freeVideo;
    }

    public void setFreeVideo(int freeVideo) {
        this.freeVideo = freeVideo;
    }

    public String getCallText() {
        return callText;
    }

    public void setCallText(String callText) {
        this.callText = callText;
    }
}
