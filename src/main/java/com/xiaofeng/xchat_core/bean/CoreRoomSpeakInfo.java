/*
 * Pairs a mic position with a volume; with no setters, only the two-argument constructor sets
 * them, and the empty one leaves both at 0.
 */
package com.xiaofeng.xchat_core.bean;

public class CoreRoomSpeakInfo implements Cloneable {

    private int micPosition;
    private int volume;

    public CoreRoomSpeakInfo() {
    }

    public CoreRoomSpeakInfo(int micPosition, int volume) {
        this.micPosition = micPosition;
        this.volume = volume;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public int getVolume() {
        return volume;
    }
}
