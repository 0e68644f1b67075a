/*
 * Holds a label's text, color, selected flag and size; the constructor adds a missing '#', so
 * "ff0000" becomes "#ff0000".
 */
package com.xiaofeng.xchat_framework.utils;

/**
 * 文字样式配置：文本、颜色、选中状态、字号
 */
public class TextStyleConfig {
    public String text = "";
    public String color = WHITE_COLOR;
    public boolean selected = false;
    public Integer size = 20;
    private static final String WHITE_COLOR = "#ffffff";

    public TextStyleConfig(String text, String color) {
        this.text = text;
        this.color = color;

        // 颜色值缺少 # 时补上
        if (!color.contains("#")) {
            this.color = "#" + this.color;
        }
    }
}
