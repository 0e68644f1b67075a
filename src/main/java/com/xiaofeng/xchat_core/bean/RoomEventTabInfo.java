package com.xiaofeng.xchat_core.bean;

/**
 * A tab of the room event list: the event page type it shows (in progress, coming soon …) and its
 * title.
 */
public class RoomEventTabInfo {

    private int id;
    private String name;

    public RoomEventTabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
