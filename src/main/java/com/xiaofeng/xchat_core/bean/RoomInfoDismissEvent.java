/*
 * Carries no fields, so an instance conveys meaning only through its type to whoever receives it.
 */
package com.xiaofeng.xchat_core.bean;

public class RoomInfoDismissEvent {
    public RoomInfoDismissEvent() {

    }
}
