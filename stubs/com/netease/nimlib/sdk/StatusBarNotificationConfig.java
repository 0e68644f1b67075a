// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

import android.app.Activity;

/** Notification settings the app sets; kept, the stand-in posts no notifications. */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
}
