package com.xiaofeng.xchat_core.bean;

import org.json.JSONObject;

/**
 * The state of one mic seat of a room: its position, whether it is locked (posState 1) and
 * whether it is muted (micState 1). Who sits on it is kept beside it in {@link CoreRoomQueueInfo}.
 */
public class CoreRoomMicInfo implements Cloneable {

    private int position;
    /**
     * 1: the seat is locked, nobody can take it unasked.
     */
    private int posState;
    /**
     * 1: the seat's mic is closed.
     */
    private int micState;

    public CoreRoomMicInfo() {
    }

    public CoreRoomMicInfo(int position) {
        this.position = position;
    }

    /**
     * Reads {"position", "posState", "micState"}; missing keys stay 0.
     */
    public CoreRoomMicInfo(JSONObject json) {
        if (json != null) {
            position = json.optInt("position");
            posState = json.optInt("posState");
            micState = json.optInt("micState");
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosState() {
        return posState;
    }

    public void setPosState(int posState) {
        this.posState = posState;
    }

    public int getMicState() {
        return micState;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public boolean isMicLock() {
        return posState == 1;
    }

    public boolean isMicMute() {
        return micState == 1;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return new CoreRoomMicInfo(position);
        }
    }

    @Override
    public String toString() {
        return "RoomMicInfo{position=" + position + ", posState=" + posState + ", micState=" + micState + '}';
    }
}
