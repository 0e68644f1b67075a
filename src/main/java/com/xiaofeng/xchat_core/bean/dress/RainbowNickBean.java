/*
 * Holds an id with parallel arrays of color values and float places, stored as given without
 * copying, so later changes to the caller's arrays show through the getters.
 */
package com.xiaofeng.xchat_core.bean.dress;

public class RainbowNickBean {
    private int id;

    private float[] places;
    private int[] colorValues;


    public RainbowNickBean(int id, int[] colorValues, float[] places)
    {
        this.id = id;
        this.places = places;
        this.colorValues = colorValues;
    }

    public int[] getColorValues() {
        return colorValues;
    }

    public float[] getPlaces() {
        return places;
    }

}
