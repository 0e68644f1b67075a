package com.xiaofeng.xchat_framework.utils;

/**
 * Tells a tap that follows the last accepted one too soon, so that a double tap opens one page
 * or dialog, not two.
 */
public class ClickUtils {

    /** Taps closer together than this count as one. */
    public static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /** True when the previous accepted tap was less than {@link #MIN_INTERVAL_MS} ago. */
    public static synchronized boolean isRepeatedClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
