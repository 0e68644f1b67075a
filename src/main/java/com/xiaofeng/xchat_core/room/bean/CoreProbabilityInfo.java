/*
 * Pairs a name with an integer probability and a selected flag that starts false. toString renders
 * all three.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreProbabilityInfo {
    private String name;
    private int probability;
    private boolean selected = false;
    public String getName() {
        return name;
    }

    public int getProbability() {
        return probability;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Uses the label ProbabilityInfo, not the class name, e.g. ProbabilityInfo{name='a',
        // probability=30, selected=false}.
        return "ProbabilityInfo{" +
                "name='" + name + '\'' +
                ", probability=" + probability +
                ", selected=" + selected +
                '}';
    }
}
