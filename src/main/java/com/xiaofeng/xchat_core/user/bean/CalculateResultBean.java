/*
 * Carries the state of one scoring run for a user in a room: ids, several long timestamps, a
 * target score with the accumulated total, and race type and status codes. No constructor parses
 * input, so each field starts at 0 and is changed through its setter. The class has no logic that
 * ties one field to another.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.io.Serializable;

public class CalculateResultBean implements Serializable {

    private long id;
    private long uid;
    private long roomId;
    /**
     * createLongTime, endLongTime, realEndLongTime and systemTime are plain longs with no unit
     * fixed here, so any comparison between them must use values from one clock source.
     */
    private long createLongTime;
    private long endLongTime;
    private long systemTime;
    /**
     * targetScore and allScore are independent; nothing here checks whether allScore has reached
     * targetScore or stays below it.
     */
    private long targetScore;
    private long allScore;
    private long realEndLongTime;
    private int raceType;
    private int status;

    public long getAllScore() {
        return allScore;
    }

    public long getCreateLongTime() {
        return createLongTime;
    }

    public long getEndLongTime() {
        return endLongTime;
    }

    public long getId() {
        return id;
    }

    public int getRaceType() {
        return raceType;
    }

    public long getRealEndLongTime() {
        return realEndLongTime;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public long getTargetScore() {
        return targetScore;
    }

    public long getUid() {
        return uid;
    }

    public void setAllScore(long allScore) {
        this.allScore = allScore;
    }

    public void setCreateLongTime(long createLongTime) {
        this.createLongTime = createLongTime;
    }

    public void setEndLongTime(long endLongTime) {
        this.endLongTime = endLongTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public void setRealEndLongTime(long realEndLongTime) {
        this.realEndLongTime = realEndLongTime;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTargetScore(long targetScore) {
        this.targetScore = targetScore;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
