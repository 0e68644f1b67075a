package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.file.StorageDirs;

import java.io.File;

/**
 * Facts about the device the app runs on, and the places where the app keeps its logs.
 */
public class AppEnvUtils {

    /** A debug switch: chat shows the time on every message while it is set. */
    public static boolean forceShowMessageTime;

    /** A debug switch: avatars show a test head wear while it is set (with the test app installed). */
    public static boolean forceTestHeadWear;

    /** A debug switch: settings show the save-traffic entry even when the manager hides it. */
    public static boolean forceShowSaveMod;

    /** Set by {@link #checkLowMemory(Context)}: the device is short of free space. */
    public static boolean lowMemory;

    /** Checks the free space once and keeps the answer in {@link #lowMemory}. */
    public static boolean checkLowMemory(Context context) {
        try {
            lowMemory = context != null && AppUtil.isLowMemory(context);
        } catch (RuntimeException e) {
            lowMemory = false;
        }
        return lowMemory;
    }

    /** The folder of the app's logs, ending with a separator; "" before the app has started. */
    public static String getLogRootDir() {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return "";
        }
        File dir = StorageDirs.getFilesDirectory(context, "log");
        if (dir == null) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder of the voice engine's logs, inside the log folder, ending with a separator. */
    public static String getAgoraLogDir() {
        String root = getLogRootDir();
        return root.isEmpty() ? "" : root + "agora" + File.separator;
    }

    /** Gives the view (a status-bar placeholder) the height of the status bar. */
    public static void fitViewHeightToScreen(View view) {
        if (view == null) {
            return;
        }
        int height = StatusBarUtils.getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** Writes a diagnostic entry, under this tag, to the app's log. */
    public static void uploadLog(String tag, String message) {
        FileLogger.infoTagged(tag, message);
    }
}
