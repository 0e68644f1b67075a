package com.synenix.xy.faceunity.bean;

/**
 * One skin or shape item of the beauty panel: its parameter key, title, and the icons shown while
 * the item is off and on.
 */
public class FaceBeautyBean {
    private final String key;
    private final int descRes;
    private final int closeRes;
    private final int openRes;

    public FaceBeautyBean(String key, int descRes, int closeRes, int openRes) {
        this.key = key;
        this.descRes = descRes;
        this.closeRes = closeRes;
        this.openRes = openRes;
    }

    public String getKey() {
        return key;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getCloseRes() {
        return closeRes;
    }

    public int getOpenRes() {
        return openRes;
    }
}
