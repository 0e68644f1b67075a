package com.talvevex.kc.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

/**
 * The flags of the app's notification PendingIntents, and the channel its room notifications are
 * posted on.
 */
public final class PendingIntentFlags {

    private static final String ROOM_CHANNEL_ID = "room_notification";

    private PendingIntentFlags() {
    }

    /**
     * FLAG_UPDATE_CURRENT, so a PendingIntent that matches an earlier one takes the new extras;
     * immutable from API 23 on, as API 31 and later require a mutability flag.
     */
    public static int getFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /** The same flags as getFlags. */
    public static int defaultFlags() {
        return getFlags();
    }

    /** The channel of the room notifications; null before API 26, where channels don't exist. */
    public static NotificationChannel createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return new NotificationChannel(ROOM_CHANNEL_ID,
                BaseApp.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    }
}
