/*
 * Checks an Activity's state: whether it is still usable (not null, not finishing, not destroyed),
 * and whether the system reports it as the top activity of the current running task.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ActivityUtil {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // An Exception from either state check falls through to true, so the activity is then
        // treated as alive.
        try {
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        String topActivity = tasks != null ? tasks.get(0).topActivity.toString() : null;
        if (topActivity == null) {
            return false;
        }
        // This is a substring match of the simple class name against the top component's string,
        // so a name contained in another class's name also matches.
        return topActivity.contains(activity.getClass().getSimpleName());
    }
}
