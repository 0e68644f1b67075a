/*
 * Static helpers that write to logcat under the upload client's tag at debug, warn and error
 * level. tag() gives a Tagged whose printer() returns a new LogPrinter for another tag.
 */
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
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Logging under another tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static final class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public LogPrinter printer() {
            return new LogPrinter(tag);
        }
    }
}
