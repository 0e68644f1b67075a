/*
 * Defines int codes for three groups of room functions, told apart by the 1, 2 or 3 in each name,
 * plus one marker annotation per group.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CoreRoomFunctionType {
    public static final int TYPE_ROOM_FUNCTION_1_777 = 5;
    public static final int TYPE_ROOM_FUNCTION_1_CALCULATE = 2;
    public static final int TYPE_ROOM_FUNCTION_1_DICE = 3;
    public static final int TYPE_ROOM_FUNCTION_1_GAME_PK = 6;
    public static final int TYPE_ROOM_FUNCTION_1_LUCK_BAG = 1;
    public static final int TYPE_ROOM_FUNCTION_1_MORA = 4;
    public static final int TYPE_ROOM_FUNCTION_1_TEAM_BATTLE = 7;
    /**
     * Codes repeat inside group 2: ENTRY_EFFECT and GIFT_RECORD_MINE are both 5, FAMILY_SUMMONS
     * and GATHERING both 6, GIFT_EFFECT and HOST_DATA both 4, so one switch on a group 2 value
     * cannot have separate cases for them.
     */
    public static final int TYPE_ROOM_FUNCTION_2_ENTRY_EFFECT = 5;
    public static final int TYPE_ROOM_FUNCTION_2_FAMILY_SUMMONS = 6;
    public static final int TYPE_ROOM_FUNCTION_2_GATHERING = 6;
    public static final int TYPE_ROOM_FUNCTION_2_GIFT_EFFECT = 4;
    public static final int TYPE_ROOM_FUNCTION_2_GIFT_RECORD = 1;
    public static final int TYPE_ROOM_FUNCTION_2_GIFT_RECORD_MINE = 5;
    public static final int TYPE_ROOM_FUNCTION_2_HOST_DATA = 4;
    public static final int TYPE_ROOM_FUNCTION_2_MIC = 3;
    public static final int TYPE_ROOM_FUNCTION_2_TEXT_CHAT = 2;
    public static final int TYPE_ROOM_FUNCTION_3_CHAT_ROOM = 1;
    public static final int TYPE_ROOM_FUNCTION_3_MUSIC = 3;
    public static final int TYPE_ROOM_FUNCTION_3_MUTE = 2;

    /**
     * SOURCE retention drops these annotations at compile time and they declare no members, so
     * they only mark code for readers and nothing checks values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionType1 {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionType2 {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionType3 {
    }
}
