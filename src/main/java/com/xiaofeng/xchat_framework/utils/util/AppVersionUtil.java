/*
 * Reads the installed app's version name and code through one shared package-manager lookup, which
 * turns a null context or any failed lookup into null; the getters then map null to "" or 0.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The version of the installed app, from the package manager; "" and 0 when it can't be read.
 */
public class AppVersionUtil {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The cast keeps only the low 32 bits of the long code, which hold the plain version code.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
