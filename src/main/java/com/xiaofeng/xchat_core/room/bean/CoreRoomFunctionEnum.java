/*
 * Lists room functions, several of them as CLOSE and OPEN pairs for the same feature.
 */
package com.xiaofeng.xchat_core.room.bean;

/**
 * ordinal() follows declaration order, so inserting or reordering constants changes the ordinal of
 * every constant after that point.
 */
public enum CoreRoomFunctionEnum {
    ROOM_SETTING,
    ROOM_ANMIN_MANAGER,
    ROOM_PUBLIC_CLOSE,
    ROOM_PUBLIC_OPEN,
    ROOM_VEHICLE_CLOSE,
    ROOM_VEHICLE_OPEN,
    ROOM_GIFT_CLOSE,
    ROOM_GIFT_OPEN,
    ROOM_CHARM_CLOSE,
    ROOM_CHARM_OPEN,
    ROOM_PK,
    ROOM_MINIMIZE,
    ROOM_CHARM_CLEAR,
    ROOM_QUIT,
    ROOM_REPORT,
    ROOM_BLOCK_USER,
    ROOM_COUNT_DOWN,
    ROOM_ENTER_HINT,
    ROOM_RED_PACKET,
    ROOM_CLEAR_PUBLIC,
    ROOM_GIFT_INFO
}
