/*
 * Tab data can come from an empty constructor with setters, from an id and name pair, or from an
 * org.json object.
 */
package com.xiaofeng.xchat_core.home;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One home category tab from the config (categoryList, myCategoryList): its id and name.
 */
public class CoreTabInfo implements Serializable {

    private int id;
    private String name;
    private String icon;
    private int seq;

    public CoreTabInfo() {
    }

    /**
     * Leaves icon null and seq at 0.
     */
    public CoreTabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A null object leaves every field at its default.
     */
    public CoreTabInfo(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            name = json.optString("name");
            // optString gives "" rather than null when the key is missing.
            icon = json.optString("icon");
            seq = json.optInt("seq");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        // Prints only the id and the name.
        return "CoreTabInfo{id=" + id + ", name='" + name + "'}";
    }
}
