/*
 * Describes one home-screen tab parsed from JSON, with a version, image URLs, group ids and a
 * name. Its three URL getters switch to a nested HomeTitleItemBean of Arabic resources when the
 * device language is Arabic and hasArResource is 1. The URL returned therefore depends on the
 * locale at call time, not only on the parsed data.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import org.json.JSONObject;

public class HomeMenuBean {

    public static final int HOME_TAB_ID_HOME = 2;
    public static final int HOME_TAB_ID_EXPLORE = 4;
    public static final int HOME_TAB_ID_GAME = 3;
    public static final int HOME_TAB_ID_CHAT = 5;
    public static final int HOME_TAB_ID_ACCOUNT = 6;

    /**
     * 图片版本号
     */
    private int tabVersion;
    /**
     * 阿拉伯图片链接
     */
    private String anUrl;
    /**
     * 动态图片链接
     */
    private String dynamicUrl;
    /**
     * 区域分组
     */
    private int groupId;
    /**
     * 是否有AR资源
     */
    private int hasArResource;
    /**
     * 主键
     */
    private int id;
    /**
     * 组别id
     */
    private int inGroupId;
    /**
     * 名称
     */
    private String matterName;
    /**
     * 图片链接
     */
    private String url;

    /**
     * Built from the arResourceUrls object in the JSON constructor and never reassigned. There is
     * no setter for it, so setAnUrl, setDynamicUrl and setUrl have no visible effect while the
     * Arabic branch is taken.
     */
    private HomeTitleItemBean mArResource;

    public int getTabVersion() {
        return tabVersion;
    }

    public String getAnUrl() {
        // The Arabic branch needs both conditions; with hasArResource 0 or 2 the bean's own field
        // is used. Example: an Arabic locale, hasArResource 1 and JSON without arResourceUrls give
        // a non-null mArResource whose fields stay null, so this returns null, not an empty
        // string. The empty string appears only when mArResource itself is null.
        if (LocaleUtils.isArabicLanguage() && hasArResource == 1) {
            return mArResource != null ? mArResource.getAnUrl() : "";
        } else {
            return anUrl;
        }
    }

    public String getDynamicUrl() {
        // Same locale rule as getAnUrl, reading the nested dynamic URL.
        if (LocaleUtils.isArabicLanguage() && hasArResource == 1) {
            return mArResource != null ? mArResource.getDynamicUrl() : "";
        } else {
            return dynamicUrl;
        }
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHasArResource() {
        return hasArResource;
    }

    public int getId() {
        return id;
    }

    public int getInGroupId() {
        return inGroupId;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getUrl() {
        // Same locale rule again, for the plain image URL.
        if (LocaleUtils.isArabicLanguage() && hasArResource == 1) {
            return mArResource != null ? mArResource.getUrl() : "";
        } else {
            return url;
        }
    }

    public void setTabVersion(int tabVersion) {
        this.tabVersion = tabVersion;
    }

    public void setAnUrl(String anUrl) {
        this.anUrl = anUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHasArResource(int hasArResource) {
        this.hasArResource = hasArResource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInGroupId(int inGroupId) {
        this.inGroupId = inGroupId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Missing keys default to 0 or empty strings. With a null argument nothing is parsed and
     * mArResource stays null, so the getters return the null fields, or an empty string if
     * hasArResource is later set to 1 under an Arabic locale.
     */
    public HomeMenuBean(JSONObject jsonObjectTabs) {
        if (jsonObjectTabs != null) {
            tabVersion = jsonObjectTabs.optInt("tabVersion", 0);
            anUrl = jsonObjectTabs.optString("anUrl", "");
            dynamicUrl = jsonObjectTabs.optString("dynamicUrl", "");
            groupId = jsonObjectTabs.optInt("groupId", 0);
            hasArResource = jsonObjectTabs.optInt("hasArResource", 0);
            id = jsonObjectTabs.optInt("id", 0);
            inGroupId = jsonObjectTabs.optInt("inGroupId", 0);
            matterName = jsonObjectTabs.optString("matterName", "");
            url = jsonObjectTabs.optString("url", "");
            // optJSONObject returns null for a missing or non-object value, and HomeTitleItemBean
            // then keeps null fields. So mArResource is non-null whenever this line runs.
            mArResource = new HomeTitleItemBean(jsonObjectTabs.optJSONObject("arResourceUrls"));
        }
    }

}
