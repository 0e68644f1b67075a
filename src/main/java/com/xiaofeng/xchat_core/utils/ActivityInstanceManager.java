package com.xiaofeng.xchat_core.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (added on create, removed on destroy) and counts the started
 * ones: the app is in the background when none is started.
 */
public class ActivityInstanceManager {

    private static final ActivityInstanceManager INSTANCE = new ActivityInstanceManager();

    private final List<Activity> activities = new ArrayList<>();
    private int appCount;

    private ActivityInstanceManager() {
    }

    public static ActivityInstanceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getActivitysSize() {
        return activities.size();
    }

    /** True when a live activity of exactly this class exists. */
    public boolean hasActivity(Class<? extends Activity> cls) {
        return findActivity(cls) != null;
    }

    /** The most recently added live activity of exactly this class, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T findActivity(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return (T) activity;
            }
        }
        return null;
    }

    public synchronized void addAppCount() {
        appCount++;
    }

    public synchronized void minusAppCount() {
        if (appCount > 0) {
            appCount--;
        }
    }

    public synchronized boolean isInBackground() {
        return appCount <= 0;
    }
}
