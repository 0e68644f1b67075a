// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.util;

import android.content.Context;

/** Screen helper under the short name the project uses. */
public final class f_2 {

    private f_2() {
    }

    /** Width of the screen in pixels. */
    public static int n(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
