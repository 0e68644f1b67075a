/*
 * Holds a shared string key that tags refresh requests for the room's H5 window.
 */
package com.xiaofeng.xchat_core.utils;

public class KeyContains {
    //标识;刷新房间H5窗口
    public final static String TAG_ROOM_H5_WINDOW_REFRESH="ROOM_H5_WINDOW_REFRESH";
}
