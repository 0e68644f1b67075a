package com.xiaofeng.xchat_core.im.room;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * The room IM as a core: the room socket's messages, for the cores that listen to rooms.
 */
public interface IIMRoomCore extends BaseCore {

    /**
     * Whether the user is in a room on the room socket.
     */
    boolean isInRoom();
}
