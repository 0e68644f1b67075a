/*
 * Carries one room info object, set at construction, and returns that same reference.
 */
package app.bean;

import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;

public class RoomInfoHolder {
    private CoreRoomInfo roomInfo;

    public RoomInfoHolder(CoreRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public CoreRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
