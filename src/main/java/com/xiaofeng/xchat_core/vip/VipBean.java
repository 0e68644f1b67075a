/*
 * Serializable value holder for one noble level's id, name and resource-pack URL. It can be filled
 * field by field through the no-argument constructor and setters, or all at once through the
 * three-field constructor. toString prints all three fields.
 */
package com.xiaofeng.xchat_core.vip;

import java.io.Serializable;

/**
 * A noble (VIP) level whose resource pack is downloaded: its id, its name and the pack's URL.
 */
public class VipBean implements Serializable {

    private long id;
    private String name;
    private String downloadUrl;

    public VipBean() {
    }

    public VipBean(long id, String name, String downloadUrl) {
        this.id = id;
        this.name = name;
        this.downloadUrl = downloadUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Name and URL are wrapped in quotes, so a null field prints as 'null'.
        return "VipBean{id=" + id + ", name='" + name + "', downloadUrl='" + downloadUrl + "'}";
    }
}
