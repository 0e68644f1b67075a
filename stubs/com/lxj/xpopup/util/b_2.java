// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.util;

import android.view.View;

/** Keyboard helper under the short name the project uses. */
public final class b_2 {

    private b_2() {
    }

    /** Closes the soft keyboard opened for view's window. */
    public static void c(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}
