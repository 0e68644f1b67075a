package v5;

import android.util.Log;

/**
 * The video program's log: lines at the info level are written under the configured tag when
 * the level set by {@link #init} lets them through (nothing is written before init).
 */
public class Logger2 {
    private static Logger config;

    private Logger2() {
    }

    public static void init(Logger logger) {
        config = logger;
    }

    public static void logInfo(String tag, String msg) {
        Logger c = config;
        if (c == null || Log.INFO < c.logLevel) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (c.border) {
            line.append("| ");
        }
        line.append(tag).append(": ").append(msg);
        if (c.threadInfo) {
            line.append(" [").append(Thread.currentThread().getName()).append(']');
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 1; i <= c.stackTraceDepth && i < trace.length; i++) {
            line.append("\n\tat ").append(trace[i]);
        }
        Log.i(c.tag, line.toString());
    }
}
