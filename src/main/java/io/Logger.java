package io;

import android.util.Log;

/**
 * A small logger whose lines pass through the filters of {@link FilterRegistry}.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(String message) {
        if (FilterRegistry.isEnabled(Log.DEBUG, TAG)) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
