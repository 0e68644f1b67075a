/*
 * Parses a color string and falls back to the opaque color #323232 whenever Color.parseColor
 * throws, for example on null or an unknown name.
 */
package com.xiaofeng.xchat_framework.utils;

import android.graphics.Color;

public class ColorUtils {

    public static int parseColorOrDefault(String colorStr) {
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = Color.parseColor("#323232");
        }
        return color;
    }


}
