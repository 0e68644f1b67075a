/*
 * Holds one public, mutable int type code that is set at construction and can be changed
 * afterwards.
 */
package com.xiaofeng.xchat_core.events;

public class CustomCarEvent {
    public int type;

    public CustomCarEvent(int type) {
        this.type = type;
    }
}
