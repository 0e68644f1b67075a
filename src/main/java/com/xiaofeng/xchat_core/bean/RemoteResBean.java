/*
 * Describes a remote resource by url, file name, folder path and key, and resolves the local file
 * name through ResourceUtils.getCachesFileName; @Keep stops shrinking from removing or renaming
 * it.
 */
package com.xiaofeng.xchat_core.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_core.utils.ResourceUtils;

@Keep
public class RemoteResBean {
    private String fileName;
    private String resUrl;
    private String filePath;
    private String mKey;
    private String mAbsoluteFileName;
    private boolean isDiskCache;
    public String getFileName() {
        return fileName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Computes the name from filePath and fileName only while the cached value is empty, then
     * returns the stored one. Setting filePath or fileName afterwards has no effect unless
     * setAbsolutePath is first called with a null or empty value.
     */
    public String getAbsoluteFileName() {
        if (TextUtils.isEmpty(mAbsoluteFileName)) {
            mAbsoluteFileName = ResourceUtils.getCachesFileName(filePath, fileName);
        }
        return mAbsoluteFileName;
    }

    public boolean isDiskCache() {
        return isDiskCache;
    }

    public void setDiskCache(boolean diskCache) {
        isDiskCache = diskCache;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setAbsolutePath(String absoluteFileName) {
        this.mAbsoluteFileName = absoluteFileName;
    }

    @Override
    public String toString() {
        return "EntryResBean{" +
                "resUrl = " + resUrl +
                "}";
    }
}
