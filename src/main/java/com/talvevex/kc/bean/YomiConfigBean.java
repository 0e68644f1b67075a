/*
 * A plain configuration holder of nine string fields: user id, head image URL, code, game mode,
 * language, currency icon, merchant id, platform and room id. It can be filled either by the
 * all-argument constructor or by the no-argument constructor plus setters.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

@Keep
public class YomiConfigBean {
    /**
     * Fields are package-private, so classes in the same package can read and write them without
     * the accessors.
     */
    String userId;
    String headURL;
    String code;
    String gameMode;
    String language;
    String currencyIcon;
    String merchantId;
    String platform;
    String roomId;

    /**
     * Leaves every field null until the setters run.
     */
    public YomiConfigBean() {
    }

    public String getCode() {
        return code;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public String getGameMode() {
        return gameMode;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getLanguage() {
        return language;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The arguments are positional and all strings, so swapping two of them compiles silently.
     * Their order is userId, headURL, code, gameMode, language, currencyIcon, merchantId,
     * platform, roomId.
     */
    public YomiConfigBean(String userId, String headURL, String code, String gameMode, String language, String currencyIcon, String merchantId, String platform, String roomId) {
        this.userId = userId;
        this.headURL = headURL;
        this.code = code;
        this.gameMode = gameMode;
        this.language = language;
        this.currencyIcon = currencyIcon;
        this.merchantId = merchantId;
        this.platform = platform;
        this.roomId = roomId;
    }
}
