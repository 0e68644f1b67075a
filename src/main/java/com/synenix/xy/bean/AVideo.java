/*
 * Holds one user's public profile as Gson reads it from JSON: identity, avatar, name, age, sex,
 * level, status, call prices, accept flags, a video URL, remarks and a free-video count. Gson
 * fills each field from the key named in its SerializedName annotation. Field initialisers set the
 * values that stay in place when a key is missing. The two accept flags are stored as ints but
 * read back as booleans, while their setters still take the raw int.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field makes earlier serialized copies unreadable.
 */
public class AVideo implements Serializable {

    @SerializedName("uid")
    private String mId = "";
    @SerializedName("head_image")
    private String mAvatar = "";
    @SerializedName("nickname")
    private String mName = "";
    @SerializedName("video_price")
    private int mVideoPrice = 0;
    @SerializedName("audio_price")
    private int mAudioPrice = 0;
    @SerializedName("status")
    private int mStatus = 0;
    /**
     * Has no initialiser, so a missing sex key leaves 0.
     */
    @SerializedName("sex")
    private int mSex;
    @SerializedName("accept_video")
    private int mVideoOn = 1; //	是否接受我视频邀请，0 不接受。1接受
    @SerializedName("accept_audio")
    private int mAudioOn = 1; //	是否接受我语音邀请，0 不接受。1接受
    @SerializedName("video_url")
    private String mVideoUrl; //	头像视频

    @SerializedName("level")
    private int mLevel = 0;

    /**
     * Without a SerializedName annotation, Gson matches this field to a key spelled exactly like
     * the field name.
     */
    private String remarks = ""; //	宣言

    @SerializedName("age")
    private int mAge = 0;

    @SerializedName("free_video_count")
    private int mFreeVideoCount = 0;

    public AVideo() {

    }

    public boolean getAudioOn() {
        // Only the exact value 1 counts as on; 0, 2 or any other number returns false.
        return mAudioOn == 1;
    }

    public int getAudioPrice() {
        return mAudioPrice;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getAge() {
        return mAge;
    }

    public int getSex() {
        return mSex;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean getVideoOn() {
        return mVideoOn == 1;
    }

    public int getVideoPrice() {
        return mVideoPrice;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setAge(int mAge) {
        this.mAge = mAge;
    }

    /**
     * Takes the raw int rather than a boolean, so callers pass 1 to enable; any other value makes
     * getAudioOn return false.
     */
    public void setAudioOn(int audioOn) {
        mAudioOn = audioOn;
    }

    public void setAudioPrice(int mAudioPrice) {
        this.mAudioPrice = mAudioPrice;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSex(int mSex) {
        this.mSex = mSex;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setVideoOn(int mVideoOn) {
        this.mVideoOn = mVideoOn;
    }

    public void setVideoPrice(int mVideoPrice) {
        this.mVideoPrice = mVideoPrice;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getFreeVideoCount() {
        return mFreeVideoCount;
    }

    public void setFreeVideoCount(int mFreeVideoCount) {
        this.mFreeVideoCount = mFreeVideoCount;
    }
}
