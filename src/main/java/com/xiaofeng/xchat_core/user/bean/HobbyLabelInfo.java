/*
 * Pairs a hobby label's text with a mutable selected flag; it is Serializable and has no parsing
 * logic.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.io.Serializable;

public class HobbyLabelInfo implements Serializable {

    private String value;
    private boolean select;

    public HobbyLabelInfo() {
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HobbyLabelInfo(String value, boolean select) {
        this.value = value;
        this.select = select;
    }
}
