/*
 * Tracks the night-mode bits of the last seen configuration and reports whether a new
 * configuration switches them. refresh seeds the value from a Context's current configuration.
 * hasUiModeChanged compares against the stored value and then stores the new one, so each switch
 * is reported only once.
 */
package com.talvevex.kc.utils;

import android.content.Context;
import android.content.res.Configuration;

public class UiModeTracker {
    private int currentUiMode = 0;

    private static UiModeTracker instance = null;
    public static UiModeTracker getInstance(){
        if (instance == null) {
            synchronized (UiModeTracker.class) {
                if (instance == null)
                    instance = new UiModeTracker();
            }
        }
        return instance;
    }

    private UiModeTracker() {
    }

    private int extractUiMode(Configuration config) {
        return config != null ? config.uiMode & Configuration.UI_MODE_NIGHT_MASK : 0;
    }

    public void refresh(Context ctx) {
        if (ctx != null) {
            Configuration config = ctx.getResources().getConfiguration();
            if (config != null) {
                currentUiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            }
        }
    }
    /**
     * @return  如果true,说明变化了
     */
    public boolean hasUiModeChanged(Configuration newConfig) {
        // A null config maps to 0. Before any refresh the stored value is 0, so a first config
        // carrying UI_MODE_NIGHT_NO already counts as a change.
        int uiMode = extractUiMode(newConfig);
        boolean changed = uiMode != currentUiMode;
        currentUiMode = uiMode;
        return changed;
    }
}
