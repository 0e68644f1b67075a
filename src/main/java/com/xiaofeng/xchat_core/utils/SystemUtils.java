/*
 * Tells whether code runs on the thread that owns the main Looper.
 */
package com.xiaofeng.xchat_core.utils;

import android.os.Looper;

public final class SystemUtils {
    public static final String TAG = "SystemUtils";

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void fixMediaSessionLegacyHelper() {
    }
}
