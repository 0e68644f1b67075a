/*
 * Builds the track and thumb ColorStateLists for a switch from one tint color. Each method pairs
 * six state specs with six colors by index. A ColorStateList returns the color of the first spec
 * that matches the view's state, so the order matters: the disabled specs come first and win over
 * pressed or checked, and the bare checked and unchecked specs come last as fallbacks. The
 * tint-derived colors are plain int additions, so any carry past the top bit wraps around.
 */
package com.kyleduo.switchbutton;

import android.content.res.ColorStateList;

public class ColorUtils {
    /**
     * Track colors. Index 2 (checked and pressed) and index 4 (checked) get the same tint-derived
     * value. Index 3 and index 5 share 0x20000000. So pressing never changes the track color,
     * checked or not.
     */
    static ColorStateList generateBackColorWithTintColor(int tintColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        // Each color pairs with the state set at the same index. Subtracting a negative constant
        // adds it to tintColor.
        int[] colors = new int[]{
                tintColor - (-520093696), 0x10000000,
                tintColor - (-805306368), 0x20000000,
                tintColor - (-805306368), 0x20000000,
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Thumb colors. Here the two pressed entries share one tint-derived value whether checked or
     * not. Unpressed, the thumb is the opaque tint when checked and the fixed 0xFFEEEEEE when
     * unchecked.
     */
    static ColorStateList generateThumbColorWithTintColor(int tintColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        // "tintColor | 0xFF000000" forces full alpha for the plain checked state.
        int[] colors = new int[]{
                tintColor - (-1442840576), 0xFFBABABA,
                tintColor - (-1728053248), tintColor - (-1728053248),
                tintColor | 0xFF000000, 0xFFEEEEEE
        };

        return new ColorStateList(states, colors);
    }
}
