/*
 * Serializable holder for one user's chat pricing: audio and video prices, a free-times count, two
 * per-media counts and a list of chat types. It only carries values. No field is validated or
 * derived from another, so keeping prices and chat types consistent is up to whoever fills it.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;
import java.util.List;

public class CoreAnchorPriceBean implements Serializable {
    private int audioPrice;
    /**
     * Null until setChatTypes is called; getChatTypes returns the stored list reference itself, so
     * changes made through it show up in this bean.
     */
    private List<String> chatTypes;
    private int freeTimes;
    private int lbAudioTimes;
    /**
     * Spelled lbVidoeTimes, and its getter and setter use the same spelling, so renaming it means
     * changing all three together.
     */
    private int lbVidoeTimes;
    private long uid;
    private int videoPrice;

    public int getAudioPrice() {
        return audioPrice;
    }

    public List<String> getChatTypes() {
        return chatTypes;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public int getLbAudioTimes() {
        return lbAudioTimes;
    }

    public int getLbVidoeTimes() {
        return lbVidoeTimes;
    }

    public long getUid() {
        return uid;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setAudioPrice(int audioPrice) {
        this.audioPrice = audioPrice;
    }

    public void setChatTypes(List<String> chatTypes) {
        this.chatTypes = chatTypes;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }

    public void setLbAudioTimes(int lbAudioTimes) {
        this.lbAudioTimes = lbAudioTimes;
    }

    public void setLbVidoeTimes(int lbVidoeTimes) {
        this.lbVidoeTimes = lbVidoeTimes;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }
}
