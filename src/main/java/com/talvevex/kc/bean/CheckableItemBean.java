/*
 * A selectable list item: a fixed index, display name and value, plus mutable selected and enabled
 * flags. Callers toggle the flags through the setters.
 */
package com.talvevex.kc.bean;

/**
 * <p>数据项</p>
 *
 */

public class CheckableItemBean {

    private int index;

    private String name;

    private String value;

    private boolean selected;

    private boolean enabled;

    /**
     * Only the three identity fields are set here. Both selected and enabled start false, so an
     * item is disabled until setEnabled(true) is called.
     */
    public CheckableItemBean(int index, String name, String value) {
        this.index = index;
        this.name = name;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
