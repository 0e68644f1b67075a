package com.synenix.xy.bean;

import java.io.Serializable;

/**
 * A video of a chat partner: its address and cover picture.
 */
public class VideoModel implements Serializable {
    private String url;
    private String cover;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
