/*
 * A shared instance writes under a fixed tag. Each level method first asks Log.isLoggable whether
 * the tag is enabled at that level, so lines below the tag's logcat level are skipped.
 */
package logging;

import android.util.Log;

/**
 * The crash reporter's log: writes to logcat under one tag, at the levels that logcat lets
 * through.
 */
public class LogHelper {
    static final String TAG = "FirebaseCrashlytics";

    /**
     * Made once when the class loads; getInstance always returns this same object.
     */
    private static final LogHelper INSTANCE = new LogHelper(TAG);

    private final String tag;

    LogHelper(String tag) {
        this.tag = tag;
    }

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    private boolean canLog(int level) {
        return Log.isLoggable(tag, level);
    }

    public void verbose(String text) {
        if (canLog(Log.VERBOSE)) {
            Log.v(tag, text);
        }
    }

    public void debug(String text) {
        if (canLog(Log.DEBUG)) {
            Log.d(tag, text);
        }
    }

    public void warn(String text) {
        if (canLog(Log.WARN)) {
            Log.w(tag, text);
        }
    }

    public void error(String text) {
        if (canLog(Log.ERROR)) {
            Log.e(tag, text);
        }
    }
}
