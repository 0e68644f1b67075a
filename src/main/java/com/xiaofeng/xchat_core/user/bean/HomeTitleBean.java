/*
 * Holds the home title bar's text colors, a search-button value and a link, parsed from JSON with
 * fallbacks for missing keys.
 */
package com.xiaofeng.xchat_core.user.bean;

import org.json.JSONObject;

public class HomeTitleBean {

    /**
     * 选中字体颜色
     */
    private String highlightColor;
    /**
     * 默认字体颜色
     */
    private String normalColor;
    /**
     * 搜索按钮
     */
    private String searchButton;
    /**
     * 链接
     */
    private String url;

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public String getSearchButton() {
        return searchButton;
    }

    public String getUrl() {
        return url;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public void setSearchButton(String searchButton) {
        this.searchButton = searchButton;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HomeTitleBean(JSONObject jsonObjectTitle) {
        if (jsonObjectTitle != null) {
            // The color fallbacks apply only to missing keys in a non-null object. A null argument
            // leaves every field null, colors included, so no default color is available in that
            // case.
            highlightColor = jsonObjectTitle.optString("highlightColor", "#262626");
            normalColor = jsonObjectTitle.optString("normalColor", "#bcbcbc");
            searchButton = jsonObjectTitle.optString("searchButton", "");
            url = jsonObjectTitle.optString("url", "");
        }
    }
}
