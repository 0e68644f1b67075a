/*
 * Wraps a response that lists the user's CustomCarBean entries together with upload terms: whether
 * uploading is allowed, its cost and a message. canUpload is an int code rather than a boolean.
 * list stays null until set, so callers must check it before iterating.
 */
package com.xiaofeng.xchat_core.user.bean;

import java.util.List;

public class CustomCarResultBean {

    private int canUpload;
    private long uploadCost;
    private String uploadMessage;
    private List<CustomCarBean> list;

    public int getCanUpload() {
        return canUpload;
    }

    public List<CustomCarBean> getList() {
        return list;
    }

    public long getUploadCost() {
        return uploadCost;
    }

    public String getUploadMessage() {
        return uploadMessage;
    }

    public void setCanUpload(int canUpload) {
        this.canUpload = canUpload;
    }

    public void setList(List<CustomCarBean> list) {
        this.list = list;
    }

    public void setUploadCost(long uploadCost) {
        this.uploadCost = uploadCost;
    }

    public void setUploadMessage(String uploadMessage) {
        this.uploadMessage = uploadMessage;
    }
}
