/*
 * Holds a name and an int type, read-only after construction because the class has no setters.
 */
package com.xiaofeng.xchat_core.bean;

/**
 * 首页游戏tab按钮
 */
public class HomeGameTabInfo {

    private String name;
    private int type;

    /**
     * Leaves name null and type 0.
     */
    public HomeGameTabInfo() {
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "HomeGameTabInfo{" +
                "name='" + name + '\n' +
                "type='" + type + '\n' +
                '}';
    }

    public HomeGameTabInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
