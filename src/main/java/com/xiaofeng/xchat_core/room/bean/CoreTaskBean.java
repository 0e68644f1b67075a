/*
 * Groups task entries into three lists, daily, dailyTime and fresh, plus an int roomTime, with
 * plain getters and setters and no logic.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.util.List;

public class CoreTaskBean {
    /**
     * The setters store the given lists without copying, and each list stays null until a setter
     * or a deserializer fills it.
     */
    private List<CoreTaskInfo> daily;
    private List<CoreTaskInfo> dailyTime;
    private List<CoreTaskInfo> fresh;
    private int roomTime;

    public List<CoreTaskInfo> getDaily() {
        return daily;
    }

    public List<CoreTaskInfo> getDailyTime() {
        return dailyTime;
    }

    public List<CoreTaskInfo> getFresh() {
        return fresh;
    }

    public int getRoomTime() {
        return roomTime;
    }

    public void setDaily(List<CoreTaskInfo> daily) {
        this.daily = daily;
    }

    public void setDailyTime(List<CoreTaskInfo> dailyTime) {
        this.dailyTime = dailyTime;
    }

    public void setFresh(List<CoreTaskInfo> fresh) {
        this.fresh = fresh;
    }

    public void setRoomTime(int roomTime) {
        this.roomTime = roomTime;
    }
}
