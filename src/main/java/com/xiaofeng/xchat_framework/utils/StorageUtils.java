/*
 * Reports the app's storage directory and its free or total space, plus free space on the system
 * partition, all in megabytes through StatFs. The sdcard methods measure whatever directory
 * getStorageDir returns and give -1 when measuring fails.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import java.io.File;

/**
 * 手机存储相关
 */

public class StorageUtils {

    /**
     * Divisor for byte-to-MB conversion, applied twice. Example: 2,147,483,648 bytes gives 2048 MB
     * below API 26 and 2147 MB from API 26.
     */
    static int unitBase = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1000 : 1024;

    public static File getStorageDir(Context context) {
        File file = null;
        try {
            if (StorageUtils.isSdcardMounted()) {
                // getExternalFilesDir can return null when shared storage is unavailable, which is
                // why the internal files directory follows as a fallback.
                file = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            }
            if (file == null) {
                file = context.getFilesDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static long getSdcardTotalMb(Context context) {
        long sdcardTotalMb = -1;
        try {
            File storageDirectory = StorageUtils.getStorageDirectory(context);
            StatFs stat = new StatFs(storageDirectory.getPath());
            long blockSize = stat.getBlockSizeLong();
            // blockSize is a long, so the product with the block count is computed in long
            // arithmetic.
            long blockCount = stat.getBlockCount();
            sdcardTotalMb = blockSize * blockCount / unitBase / unitBase;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdcardTotalMb;
    }

    public static File getStorageDirectory(Context context) {
        return StorageUtils.getStorageDir(context);
    }

    public static long getSdcardAvailableMb(Context context) {
        long sdcardAvailableMb = -1;
        try {
            File storageDirectory = StorageUtils.getStorageDirectory(context);
            StatFs stat = new StatFs(storageDirectory.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            sdcardAvailableMb = availableBlocks * blockSize / unitBase / unitBase;
            // The log line also calls getSdcardTotalMb, so each call runs StatFs twice.
            FileLogger.infoTagged("freeSize_sdcard", "可用的sdcard容量：" + sdcardAvailableMb + "MB=" + Formatter.formatFileSize(context, availableBlocks * blockSize) + ",总容量：" + getSdcardTotalMb(context) + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdcardAvailableMb;
    }

    /**
     * Measures the system partition first and only logs that figure from API 27 up, where the app
     * storage result is returned instead. Unlike the sdcard methods, StatFs failures here are not
     * caught and reach the caller.
     */
    public static long getSystemAvailableMb(Context context) {
        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        long blockCount = stat.getBlockCount();
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long availableMb = availableBlocks * blockSize / unitBase / unitBase;
        FileLogger.infoTagged("freeSize_系统", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + ((blockSize * blockCount) / unitBase / unitBase) + "MB," + "可用的block数目：:" + availableBlocks + ",可用大小:" + availableMb + "MB");
        if (!(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)) {
            return getSdcardAvailableMb(context);
        }
        return availableMb;
    }

    public static boolean isSdcardMounted() {
        boolean mounted = false;
        try {
            // Any exception while reading the state counts as not mounted.
            mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mounted;
    }
}
