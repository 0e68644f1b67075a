/*
 * A labeled item with a fixed type and label and a mutable checked flag for selection lists.
 */
package com.talvevex.kc.bean;

/**
 * <p>数据项</p>
 *
 */

public class TypedLabelBean {
    private int type;
    private String label;
    private boolean checked;

    /**
     * checked starts false and changes only through setChecked.
     */
    public TypedLabelBean(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
