/*
 * Serializable bean describing one picked photo: its file path, absolute path, size, image id, and
 * whether the user has selected it, exposed through plain getters and setters.
 */
package com.xiaofeng.msgChat.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1;
    private String filePath;
    private String absolutePath;
    private long size;
    private int imageId;
    /**
     * Every new instance starts unselected; only setChoose changes it.
     */
    private boolean choose = false;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public long getSize() {
        return size;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setSize(long size) {
        this.size = size;
    }


}
