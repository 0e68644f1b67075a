package com.xiaofeng.xchat_framework.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Checks on activities before the app uses them (shows a dialog, starts a fragment, …).
 */
public class ActivityUtils {

    /** True when the context is (or wraps) an activity that is neither finishing nor destroyed. */
    public static boolean isActivityValid(Context context) {
        Activity activity = activityOf(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True when this activity is the one in front. */
    public static boolean isActivityTop(Activity activity) {
        if (!isActivityValid(activity)) {
            return false;
        }
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity() == activity;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
