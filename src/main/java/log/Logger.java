package log;

import android.util.Log;

/**
 * Log of the upload client, under one tag.
 */
public final class Logger {
    static final String TAG = "WCS";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
