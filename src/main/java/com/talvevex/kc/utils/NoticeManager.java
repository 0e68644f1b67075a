package com.talvevex.kc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Hands the user over to another app from a web page (customer service in Line, Facebook,
 * WhatsApp or any app a page names): checks whether an app is installed, starts it, or opens a
 * link in it or in whatever app handles the link.
 */
public class NoticeManager {

    private NoticeManager() {
    }

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher screen. Returns false when the app is not installed or has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return start(context, intent);
    }

    /**
     * Opens the link in that app only, when it is installed.
     */
    public static boolean openUrlIfInstalled(Context context, String packageName, String url) {
        if (context == null || TextUtils.isEmpty(url) || !isAppInstalled(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        return start(context, intent);
    }

    /**
     * Opens the link in the app that handles it. Returns false when nothing could open it.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the named app with the intent the page describes: an action (the launcher screen
     * when empty), data, MIME type, flags and string extras.
     */
    public static boolean launchAppWithIntent(Context context, String action, String intentData, String packageName,
                                              int flag, String intentType, JSONObject extra) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent;
        if (TextUtils.isEmpty(action)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        } else {
            intent = new Intent(action);
            intent.setPackage(packageName);
        }
        Uri data = TextUtils.isEmpty(intentData) ? null : Uri.parse(intentData);
        if (data != null && !TextUtils.isEmpty(intentType)) {
            intent.setDataAndType(data, intentType);
        } else if (data != null) {
            intent.setData(data);
        } else if (!TextUtils.isEmpty(intentType)) {
            intent.setType(intentType);
        }
        if (flag != 0) {
            intent.addFlags(flag);
        }
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, extra.optString(key));
            }
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
