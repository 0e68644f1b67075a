/*
 * Holds four on/off flags named special, micWave, headware and car, filled either from a JSON
 * object, from four explicit booleans, or one by one through setters. All flags start false, so
 * any path that sets nothing leaves a switch reading as off.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class StoreExhibitsSwitch {


    /**
     * 尊贵
     */
    private boolean special;
    /**
     * 麦浪
     */
    private boolean micWave;
    /**
     * 头饰
     */
    private boolean headware;
    /**
     * 座驾
     */
    private boolean car;

    public StoreExhibitsSwitch() {
    }

    public boolean isCar() {
        return car;
    }

    public boolean isHeadware() {
        return headware;
    }

    public boolean isMicWave() {
        return micWave;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public void setHeadware(boolean headware) {
        this.headware = headware;
    }

    public void setMicWave(boolean micWave) {
        this.micWave = micWave;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    /**
     * Each flag is read with optBoolean, so a key that is missing or holds a value that is not a
     * boolean reads as false. When EmptyUtils.isNotEmpty rejects the object, none of the keys are
     * read and all four flags stay false.
     */
    public StoreExhibitsSwitch(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            special = jsonObject.optBoolean("special");
            micWave = jsonObject.optBoolean("micWave");
            headware = jsonObject.optBoolean("headware");
            car = jsonObject.optBoolean("car");
        }
    }

    /**
     * The arguments are taken in the order special, micWave, headware, car, which differs from the
     * order of the getters and setters.
     */
    public StoreExhibitsSwitch(boolean special, boolean micWave, boolean headware, boolean car) {
        this.special = special;
        this.micWave = micWave;
        this.headware = headware;
        this.car = car;
    }
}
