/*
 * Holds one charm reading: an int value with two flags, withHat and withShit, plus two string
 * values named common and confession. The three-argument constructor sets only the int and the
 * flags, so commonValue and confessionValue stay null until their setters run.
 */
package com.xiaofeng.xchat_core.bean;

public class CoreRoomCharmInfo {
    private int value;
    private boolean withHat;
    private boolean withShit;

    /**
     * Kept as a String separate from the int value; nothing here converts between the two.
     */
    private String commonValue;
    private String confessionValue;
    public void setCommonValue(String commonValue){
        this.commonValue = commonValue;
    }
    public void setConfessionValue(String confessionValue){
        this.confessionValue = confessionValue;
    }
    public String getCommonValue(){
        return commonValue;
    }
    public String getConfessionValue(){
        return confessionValue;
    }
    public CoreRoomCharmInfo() {
    }

    public CoreRoomCharmInfo(int value, boolean withHat, boolean withShit) {
        this.value = value;
        this.withHat = withHat;
        this.withShit = withShit;
    }

    public int getValue() {
        return value;
    }

    public boolean isWithHat() {
        return withHat;
    }

    public boolean isWithShit() {
        return withShit;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setWithHat(boolean withHat) {
        this.withHat = withHat;
    }

    public void setWithShit(boolean withShit) {
        this.withShit = withShit;
    }
}
