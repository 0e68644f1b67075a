/*
 * Describes one choosable item by position, resource id and random flag, plus an isSelect flag
 * that starts false and is changed with setSelect.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreRoomChoiceBean {
    private int position;
    private boolean random;
    private int resId;
    /**
     * The getter is isSelect and the setter setSelect, so bean tools see this property as select,
     * not isSelect.
     */
    private boolean isSelect = false;

    public int getPosition() {
        return this.position;
    }

    public int getResId() {
        return this.resId;
    }

    public boolean isRandom() {
        return this.random;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRandom(boolean random) {
        this.random = random;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
