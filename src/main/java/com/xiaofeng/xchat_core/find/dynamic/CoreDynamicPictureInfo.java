/*
 * One picture of a moment, holding its own id, the owning momentId and the image url, with plain
 * getters and setters and no validation.
 */
package com.xiaofeng.xchat_core.find.dynamic;

/**
 * 动态图片实体
 *
 */
public class CoreDynamicPictureInfo {

    private int id;
    private int momentId;
    private String url;

    public int getId() {
        return id;
    }

    public int getMomentId() {
        return momentId;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
