/*
 * Pairs a color string with a float place value; both can be replaced through setters after
 * construction.
 */
package com.xiaofeng.xchat_core.bean.dress;

public class ColorConfDTO {
    private String color;
    private float place;

    public ColorConfDTO(String color, float place) {
        this.color = color;
        this.place = place;
    }

    public String getColor() {
        return color;
    }

    public float getPlace() {
        return place;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPlace(float place) {
        this.place = place;
    }
}
