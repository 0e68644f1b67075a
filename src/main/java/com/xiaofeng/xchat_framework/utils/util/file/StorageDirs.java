/*
 * Resolves app-specific cache and files directories, choosing external storage when it is mounted
 * and falling back to internal storage, then optionally appends a child name to the result.
 */
package com.xiaofeng.xchat_framework.utils.util.file;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class StorageDirs {
    public static File getCacheDirectory(Context context, String cacheName) {
        File appCacheDir = null;
        // External cache is used only when storage is mounted and write permission is held.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWriteExternalPermission(context)) {
            appCacheDir = context.getExternalCacheDir();
        }
        // Also covers getExternalCacheDir returning null when external storage is unavailable.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (cacheName != null) {
            // Only builds the path; the subdirectory is not created here.
            return new File(appCacheDir, cacheName);
        }
        return appCacheDir;
    }

    /**
     * @param dataDirName Name of directory for storing app data. Can be null.
     * @return Application specific directory in external and internal storage
     */
    public static File getFilesDirectory(Context context, String dataDirName) {
        File appDataDir;
        // Unlike getCacheDirectory, this checks only the mount state, not the write permission.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appDataDir = context.getExternalFilesDir("");
        } else {
            appDataDir = context.getFilesDir();
        }
        if (dataDirName != null) {
            return new File(appDataDir, dataDirName);
        }
        return appDataDir;
    }

    private static boolean hasWriteExternalPermission(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
