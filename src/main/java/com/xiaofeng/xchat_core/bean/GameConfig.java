/*
 * Holds a scene mode and a currency icon string; @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.xiaofeng.xchat_core.bean;

import androidx.annotation.Keep;

@Keep
public class GameConfig {

    private int sceneMode;
    private String currencyIcon;

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(final String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public void setSceneMode(final int sceneMode) {
        this.sceneMode = sceneMode;
    }
}
