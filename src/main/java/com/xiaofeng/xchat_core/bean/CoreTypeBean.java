/*
 * Plain holder that pairs an int type with a display name; the no-argument constructor leaves type
 * 0 and name null until the setters or the two-argument constructor fill them in.
 */
package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

/**
 * One page of a tabbed screen: its type and its title.
 */
public class CoreTypeBean implements Serializable {
    private int type;
    private String name;

    public CoreTypeBean() {
    }

    public CoreTypeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
