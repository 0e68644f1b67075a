package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Drawables ready for compound-drawable use, and text colours with an opacity.
 */
public class DrawableUtils {

    /** The drawable with its bounds set to its own size (null when there is none). */
    public static Drawable getDrawableWithBounds(Context context, int drawableRes) {
        if (context == null || drawableRes == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * Sets the text colour from an "RRGGBB" hex (with or without '#') and an opacity in percent
     * (0 to 100). A colour that doesn't parse leaves the text as it is.
     */
    public static void setTextColorAlpha(TextView textView, String rgbHex, int alphaPercent) {
        if (textView == null || rgbHex == null) {
            return;
        }
        int rgb;
        try {
            rgb = Color.parseColor(rgbHex.startsWith("#") ? rgbHex : "#" + rgbHex);
        } catch (IllegalArgumentException e) {
            return;
        }
        int alpha = Math.round(Math.max(0, Math.min(100, alphaPercent)) * 255f / 100f);
        textView.setTextColor((alpha << 24) | (rgb & 0x00FFFFFF));
    }
}
