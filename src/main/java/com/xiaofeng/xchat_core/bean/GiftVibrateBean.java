/*
 * Pairs a vibration duration with a delay, both set together by the only constructor and
 * changeable afterwards through setters.
 */
package com.xiaofeng.xchat_core.bean;

public class GiftVibrateBean {

    private long vibrateDuration;
    private long vibrateDelayed;

    /**
     * Takes the duration first and the delay second; the class applies no unit or range check to
     * either.
     */
    public GiftVibrateBean(long vibrateDuration, long vibrateDelayed) {
        this.vibrateDuration = vibrateDuration;
        this.vibrateDelayed = vibrateDelayed;
    }

    public long getVibrateDelayed() {
        return vibrateDelayed;
    }

    public long getVibrateDuration() {
        return vibrateDuration;
    }

    public void setVibrateDelayed(long vibrateDelayed) {
        this.vibrateDelayed = vibrateDelayed;
    }

    public void setVibrateDuration(long vibrateDuration) {
        this.vibrateDuration = vibrateDuration;
    }
}
