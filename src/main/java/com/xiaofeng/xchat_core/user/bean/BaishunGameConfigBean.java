/*
 * Carries the launch settings for one Baishun game: identity, channel, mode, role, currency icon
 * and how the game is opened. The JSON constructor copies each key with org.json opt methods, so
 * missing keys become 0 or an empty string, and it sets pageName to index.html. The no-arg
 * constructor leaves every field at its default, pageName included. isOpenZip and isOpenUrl read
 * openType to choose between loading a packaged game and loading gameH5Url.
 */
package com.xiaofeng.xchat_core.user.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class BaishunGameConfigBean implements Serializable {
    private String gameVersion;
    private long appId;//百顺游戏id
    private String appChannel; //游戏渠道号
    private String gameMode; //模式
    private int sceneMode;
    private String currencyIcon; //购买时使用的币种图标,iconUrl
    private int role; //角色
    /**
     * Has no setter; only the JSON constructor assigns it.
     */
    private String pageName;
    /**
     * openType codes; isOpenZip also treats 0 as the zip case.
     */
    public static final int GAME_OPEN_TYPE_ZIP = 1;
    public static final int GAME_OPEN_TYPE_URL = 2;
    private int openType;
    private String gameH5Url; //openType为2的情况下使用

    public BaishunGameConfigBean() {
    }

    public String getAppChannel() {
        return appChannel;
    }

    public long getAppId() {
        return appId;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public String getGameH5Url() {
        return gameH5Url;
    }

    public String getGameMode() {
        return gameMode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPageName() {
        return pageName;
    }

    public int getRole() {
        return role;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public boolean isOpenUrl(){
        return openType == GAME_OPEN_TYPE_URL;
    }

    public boolean isOpenZip(){
        // A missing openType reads as 0 through optInt, so such configs open as zip. Any value
        // other than 0, 1 or 2, say 3, makes both isOpenZip and isOpenUrl false.
        return openType == GAME_OPEN_TYPE_ZIP || openType == 0;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setGameH5Url(String gameH5Url) {
        this.gameH5Url = gameH5Url;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    @Override
    public String toString() {
        return "BaishunGameConfigBean{" +
                "gameVersion ='" + gameVersion +
                ", appId=" + appId +
                ", appChannel=" + appChannel +
                ", gameMode=" + gameMode +
                ", sceneMode=" + sceneMode +
                ", currencyIcon=" + currencyIcon +
                ", role=" + role +
                ", pageName=" + pageName +
                ", openType=" + openType +
                ", gameH5Url=" + gameH5Url +
                '}';
    }

    public BaishunGameConfigBean(JSONObject object){
        //pageName == index.html
        if (EmptyUtils.isNotEmpty(object)){
            gameVersion = object.optString("gameVersion");
            appId = object.optLong("appId");
            appChannel = object.optString("appChannel");
            gameMode = object.optString("gameMode");
            sceneMode = object.optInt("sceneMode");
            currencyIcon = object.optString("currencyIcon");
            role = object.optInt("role");
            openType = object.optInt("openType");
            gameH5Url = object.optString("gameH5Url");
            // Fixed rather than read from the JSON, and set only when the object passes the
            // emptiness check, so an empty JSON leaves pageName null.
            pageName = "index.html";
        }
    }
}
