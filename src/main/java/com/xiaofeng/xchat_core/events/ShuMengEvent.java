/*
 * Wraps a single string id that is fixed at construction and read back through one getter.
 */
package com.xiaofeng.xchat_core.events;

public class ShuMengEvent {

    private String shuMengId;

    public ShuMengEvent(String shuMengId) {
        this.shuMengId = shuMengId;
    }

    public String getShuMengId() {
        return shuMengId;
    }
}
