/*
 * Debug settings with every option off. Each boolean query returns false, getNetworkIndex returns
 * -1, getTestNobleId returns 0, the string getters return an empty string or null, and each void
 * method does nothing. Because it implements DebugSettings, code that holds that interface gets
 * these fixed values.
 */
package com.zenmelor.xyy.debug.handler;

import android.content.Context;

import app.sdk.DebugSettings;

public class DebugHandlerImpl implements DebugSettings {

    private static final String TAG = "DebugHandlerImpl";
    public final static int DEFAULT_VALUE = 0;


    /**
     * Returns -1, unlike getTestNobleId, which returns 0 like DEFAULT_VALUE, so a caller that uses
     * this as an index must check for a negative value first.
     */
    public int getNetworkIndex() {
       return -1;
    }

    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public boolean isTag() {
       return false;
    }

    @Override
    public boolean isMsgOld() {
        return false;
    }

    @Override
    public boolean isBag() {
       return false;
    }

    @Override
    public boolean isCustomTest() {
       return false;
    }

    @Override
    public boolean isForbidConsume() {
        return false;
    }

    @Override
    public boolean isForbidRequest() {
       return false;
    }

    /**
     * Does nothing with the context passed in, so no debug hooks are set up.
     */
    @Override
    public void initBlock(Context context) {

    }

    @Override
    public void showDebugButton(Context mContext) {

    }

    @Override
    public void hideDebugButton(Context mContext) {

    }

    @Override
    public void showDebugButtonAlways(Context context) {

    }

    @Override
    public boolean isNetworkTest() {
        return false;
    }


    @Override
    public boolean isUserGameTestVersion() {
        return false;
    }

    public String getGameTestVersion() {
        return "";
    }

    @Override
    public boolean isRtcLog() {
       return false;
    }

    @Override
    public boolean isChannel() {
       return false;
    }

    public boolean isIgnore() {
        return false;
    }

    public boolean isPayInfoShow() {
        return false;
    }

    public boolean isPayCurrencySelectSwitch() {
        return false;
    }

    /**
     * Unlike getGameTestVersion, which returns an empty string, this returns null, so a caller
     * must check for null before using the value.
     */
    public String getPayCurrencySelect() {
        return null;
    }

    public void createMainDebugManager(Context context) {
    }

    public void createGameDebugManager(Context context) {

    }

    public void clearGameDebugManager() {

    }

    public void clearMainDebugManager() {

    }

    public boolean isActiveGame() {
        return false;
    }

    public boolean isOldUserInfo() {
        return false;
    }

    @Override
    public int getTestNobleId() {
        return 0;
    }

    @Override
    public boolean isChangeVipId() {
        return false;
    }


    public boolean isSwitchTest2() {
       return false;
    }

    @Override
    public boolean isSwitchTest5() {
        return false;
    }

    public boolean isSwitchTest3() {
        return false;
    }


    @Override
    public boolean isSwitchTest4() {
        return false;
    }

}
