/*
 * Holds one debug entry (a numeric status, a tip text, a visibility flag and an index) as a
 * serializable bean whose fields can all be changed through setters after it is built.
 */
package com.xiaofeng.xchat_core.debug;

import java.io.Serializable;

public class CoreDebugBean implements Serializable {

    private int index;
    private int status;
    private String tip;
    private boolean visibility;

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * Leaves index at its default of 0; use the four-argument constructor when the index matters.
     */
    public CoreDebugBean(int status, String tip, boolean visibility) {
        this.status = status;
        this.tip = tip;
        this.visibility = visibility;
    }

    public CoreDebugBean(int status, String tip, boolean visibility, int index) {
        this.status = status;
        this.tip = tip;
        this.visibility = visibility;
        this.index = index;
    }
}
