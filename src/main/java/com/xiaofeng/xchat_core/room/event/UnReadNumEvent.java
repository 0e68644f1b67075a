/*
 * Event object carrying one unread-message count as a public int.
 */
package com.xiaofeng.xchat_core.room.event;

public class UnReadNumEvent {

    public int unreadNum;

    public UnReadNumEvent(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
