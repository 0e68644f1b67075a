/*
 * Carries four string settings for a game configuration: currencyIcon, gameMode, merchantId and
 * platform. They are filled either through setters after the no-argument constructor or all at
 * once from a JSONObject. @Keep stops code shrinking from stripping or renaming the class, and it
 * is Serializable.
 */
package com.xiaofeng.xchat_core.user.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class YomiGameConfigBean implements Serializable {
    private String currencyIcon;
    private String gameMode;
    private String merchantId;
    private String platform;

    public YomiGameConfigBean() {}

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public String getGameMode() {
        return gameMode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "YomiGameConfigBean{" +
                "currencyIcon ='" + currencyIcon +
                ", gameMode=" + gameMode +
                ", merchantId=" + merchantId +
                ", gameMode=" + gameMode +
                ", platform=" + platform +
                "}";
    }

    /**
     * Reads each key with optString, so a missing key gives an empty string rather than null or an
     * exception. If EmptyUtils judges the object empty, all four fields stay null.
     */
    public YomiGameConfigBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.currencyIcon = jsonObject.optString("currencyIcon");
            this.gameMode = jsonObject.optString("gameMode");
            this.merchantId = jsonObject.optString("merchantId");
            this.platform = jsonObject.optString("platform");
        }
    }
}
