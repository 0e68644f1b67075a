package com.kyleduo.switchbutton;

import android.content.res.ColorStateList;

public class a_2 {
    /**
     * ColorStateList takes the first matching state set, so disabled-and-checked must come before
     * plain disabled, and pressed rows before plain checked.
     */
    static ColorStateList a(int thumbColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        // Each color pairs with the state set at the same index. Subtracting a negative constant
        // adds it to thumbColor.
        int[] colors = new int[]{
                thumbColor - (-520093696), 0x10000000,
                thumbColor - (-805306368), 0x20000000,
                thumbColor - (-805306368), 0x20000000,
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Same ordering rule. Both pressed rows here get the same derived color.
     */
    static ColorStateList b(int thumbColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        // "thumbColor | 0xFF000000" forces full alpha for the plain checked state.
        int[] colors = new int[]{
                thumbColor - (-1442840576), 0xFFBABABA,
                thumbColor - (-1728053248), thumbColor - (-1728053248),
                thumbColor | 0xFF000000, 0xFFEEEEEE
        };

        return new ColorStateList(states, colors);
    }
}
