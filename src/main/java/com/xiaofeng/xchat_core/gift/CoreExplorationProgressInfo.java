/*
 * Carries exploration progress as a mutable bean, set and read field by field with no checks, so
 * rate, timeLeft and totalTime are not kept consistent with each other.
 */
package com.xiaofeng.xchat_core.gift;

/**
 * <p>  探索进度信息  </p>
 *
 */
public class CoreExplorationProgressInfo {

    /**
     * 开始结束标识
     */
    private boolean isBegin;

    /**
     * 百分比
     */
    private int rate;

    /**
     * 剩余时间
     */
    private int timeLeft;

    /**
     * 总时间
     */
    private int totalTime;


    public int getRate() {
        return rate;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Named isIsBegin because the boolean field is itself called isBegin. It reads false until
     * set.
     */
    public boolean isIsBegin() {
        return isBegin;
    }

    public void setIsBegin(boolean isBegin) {
        this.isBegin = isBegin;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }


    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
