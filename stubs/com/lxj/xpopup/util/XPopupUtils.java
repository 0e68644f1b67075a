// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.util;

import android.content.Context;

/** Screen helper. */
public final class XPopupUtils {

    private XPopupUtils() {
    }

    /** Width of the screen in pixels. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
