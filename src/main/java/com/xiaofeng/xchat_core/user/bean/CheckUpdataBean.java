package com.xiaofeng.xchat_core.user.bean;

import java.io.Serializable;

/**
 * A newer version of the app that the server offers: its version, what changed, where to get it,
 * and whether the update is required.
 */
public class CheckUpdataBean implements Serializable {

    private String version;
    private int versionCode;
    private String updateVersionDesc;
    private String downloadUrl;
    /** 1: the update is required. */
    private int updateType;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public boolean isForceUpdate() {
        return updateType == 1;
    }
}
