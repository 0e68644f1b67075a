package com.xiaofeng.xchat_core.bean;

import android.graphics.Point;

/**
 * Where one mic seat sits on screen: its top-left point (relative to the seat layout) and its
 * size in pixels, as the seat layout measured it.
 */
public class MicViewBean {

    public Point point;
    public int width;
    public int height;

    public MicViewBean(Point point, int width, int height) {
        this.point = point;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "MicViewBean{point=" + point + ", width=" + width + ", height=" + height + "}";
    }
}
