/*
 * Carries display data for two avatars, a user's and a cp partner's, each as an avatar, a head
 * wear URL and a dynamic flag. Values come from the six-argument constructor or the setters and
 * are read back through matching getters, with nothing checked or derived.
 */
package com.xiaofeng.xchat_core.manager;

public class HeadWearProxy {

    /**
     * 头像框地址
     */
    private String headWearUrl;
    /**
     * 是否动态头像框
     */
    private boolean isDynamicHeader;
    /**
     * 用户头像
     */
    private String avatar;
    /**
     * cp头像框地址
     */
    private String cpHeadWearUrl;
    /**
     * cp是否动态头像框
     */
    private boolean isCpDynamicHeader;
    /**
     * cp用户头像
     */
    private String cpAvatar;

    /**
     * Leaves both URLs and both avatars null and both dynamic flags false until the setters are
     * called.
     */
    public HeadWearProxy() {
    }

    /**
     * Argument order gives the user's three values first, then the cp's, each as URL, dynamic
     * flag, avatar.
     */
    public HeadWearProxy(String headWearUrl, boolean isDynamicHeader, String avatar, String cpHeadWearUrl, boolean isCpDynamicHeader, String cpAvatar) {
        this.headWearUrl = headWearUrl;
        this.isDynamicHeader = isDynamicHeader;
        this.avatar = avatar;
        this.cpHeadWearUrl = cpHeadWearUrl;
        this.isCpDynamicHeader = isCpDynamicHeader;
        this.cpAvatar = cpAvatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public String getCpHeadWearUrl() {
        return cpHeadWearUrl;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public boolean isCpDynamicHeader() {
        return isCpDynamicHeader;
    }

    public boolean isDynamicHeader() {
        return isDynamicHeader;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public void setCpDynamicHeader(boolean cpDynamicHeader) {
        isCpDynamicHeader = cpDynamicHeader;
    }

    public void setCpHeadWearUrl(String cpHeadWearUrl) {
        this.cpHeadWearUrl = cpHeadWearUrl;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        isDynamicHeader = dynamicHeader;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }
}
