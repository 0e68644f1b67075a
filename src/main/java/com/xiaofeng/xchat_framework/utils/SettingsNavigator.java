package com.xiaofeng.xchat_framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's settings page of this app (permissions and so on), for when the user has
 * refused a permission for good.
 */
public class SettingsNavigator {

    public static void openAppSettings(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                // no settings app
            }
        }
    }

    /** Same as {@link #openAppSettings(Activity)}. */
    public static void openSettings(Activity activity) {
        openAppSettings(activity);
    }
}
