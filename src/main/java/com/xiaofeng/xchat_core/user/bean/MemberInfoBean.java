/*
 * Holds a membership's end time, a state code and a second remaining-time value, with four int
 * constants from 0 to 3 named as membership states. Nothing in the class ties state to those
 * constants, so any int is accepted.
 */
package com.xiaofeng.xchat_core.user.bean;

public class MemberInfoBean {

    public static final int BASE_NONE_VIP = 0;

    public static final int BASE_TIME_VIP = 1;

    public static final int BASE_PERMANENT_VIP = 2;

    public static final int BASE_INVALIDATION_VIP = 3;

    private long endTime;
    private int state;
    private long wxLeftTime;

    public long getEndTime() {
        return endTime;
    }

    public int getState() {
        return state;
    }

    public long getWxLeftTime() {
        return wxLeftTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWxLeftTime(long wxLeftTime) {
        this.wxLeftTime = wxLeftTime;
    }
}
