/*
 * Event object carrying a level change: the target level, a wear id and a room id string.
 */
package com.xiaofeng.xchat_core.room.event;

public class LevelUpEvent {
    public int toLevel;
    public int wearId;
    public String roomId;

    public LevelUpEvent(int toLevel, int wearId, String roomId) {
        this.toLevel = toLevel;
        this.wearId = wearId;
        this.roomId = roomId;
    }

}
