package com.xiaofeng.xchat_framework.utils;

import android.util.Log;

/** Records an error that the app wants to keep track of: here, an error-level log line. */
public class ReportUtils {

    private static final String TAG = "ReportUtils";

    private ReportUtils() {
    }

    public static void reportError(String type, String message) {
        Log.e(TAG, (type == null ? "" : type) + ": " + (message == null ? "" : message));
    }
}
