package com.synenix.chat.util;

import android.content.res.Resources;

/**
 * Sizes for toast-like views: dp to pixels at the screen's density.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
