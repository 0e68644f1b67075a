/*
 * Gives the app's key-value settings a second entry point: every method here passes its arguments
 * unchanged to the matching SharedPrefs method and returns its result, and none keeps state of its
 * own. The two names can therefore be mixed freely for the same key, for example a value written
 * with saveInt here and read with SharedPrefs.getInt. Methods without a file name use the default
 * file, and the InFile variants and the fileName overloads use the named one. Writes may be
 * synchronous (save*, put*) or asynchronous (saveStringAsync, saveStringAsyncTo, saveAsync), with
 * the async result arriving through a SharedPrefs.ResultCallback.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.SharedPreferences;

/**
 * The app's key-value settings, under the name most of the code uses. Every method forwards to
 * {@link SharedPrefs}, so both names read and write the same preference files ("share_data"
 * unless a file name is given).
 */
public class PreferenceUtils {

    /**
     * Writes to the default file; how and when the value reaches disk is decided by
     * SharedPrefs.saveBoolean.
     */
    public static void saveBoolean(String key, boolean value) {
        SharedPrefs.saveBoolean(key, value);
    }

    /**
     * Same as the two-argument form but in the named file, so the same key can hold different
     * values in different files.
     */
    public static void saveBoolean(String fileName, String key, boolean value) {
        SharedPrefs.saveBoolean(fileName, key, value);
    }

    public static void saveInt(String key, int value) {
        SharedPrefs.saveInt(key, value);
    }

    public static void saveInt(String fileName, String key, int value) {
        SharedPrefs.saveInt(fileName, key, value);
    }

    public static void saveLong(String key, long value) {
        SharedPrefs.saveLong(key, value);
    }

    public static void saveLong(String fileName, String key, long value) {
        SharedPrefs.saveLong(fileName, key, value);
    }

    public static void saveString(String key, String value) {
        SharedPrefs.saveString(key, value);
    }

    public static void saveString(String fileName, String key, String value) {
        SharedPrefs.saveString(fileName, key, value);
    }

    /** Same as {@link #saveBoolean(String, boolean)}. */
    public static void putBoolean(String key, boolean value) {
        // Calls SharedPrefs directly rather than saveBoolean here, so a change made only to
        // saveBoolean would not reach putBoolean; the same holds for the other put methods.
        SharedPrefs.saveBoolean(key, value);
    }

    /** Same as {@link #saveInt(String, int)}. */
    public static void putInt(String key, int value) {
        SharedPrefs.saveInt(key, value);
    }

    /** Same as {@link #saveLong(String, long)}. */
    public static void putLong(String key, long value) {
        SharedPrefs.saveLong(key, value);
    }

    /** Same as {@link #saveString(String, String)}. */
    public static void putString(String key, String value) {
        SharedPrefs.saveString(key, value);
    }

    /**
     * Writes the string on a worker thread and then tells the callback, on the main thread,
     * whether it was stored.
     */
    public static void saveStringAsync(String key, String value, SharedPrefs.ResultCallback callback) {
        // Returns at once; the callback, if any, is invoked later by SharedPrefs, so a getString
        // right after this call may still see the old value.
        SharedPrefs.saveStringAsync(key, value, callback);
    }

    public static void saveStringAsyncTo(String fileName, String key, String value,
                                         SharedPrefs.ResultCallback callback) {
        // The file-name variant of saveStringAsync; the argument order puts the file name first,
        // unlike the To suffix might suggest.
        SharedPrefs.saveStringAsyncTo(fileName, key, value, callback);
    }

    /** Same as {@link #saveStringAsync(String, String, SharedPrefs.ResultCallback)}. */
    public static void saveAsync(String key, String value, SharedPrefs.ResultCallback callback) {
        // Also forwards straight to SharedPrefs.saveStringAsync, not through saveStringAsync here.
        SharedPrefs.saveStringAsync(key, value, callback);
    }

    /**
     * With no default given, the value returned for an absent key is whatever
     * SharedPrefs.getBoolean(String) chooses.
     */
    public static boolean getBoolean(String key) {
        return SharedPrefs.getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // defValue is handed on, so it is what an absent key reads as, provided SharedPrefs
        // honours it.
        return SharedPrefs.getBoolean(key, defValue);
    }

    public static boolean getBooleanInFile(String fileName, String key) {
        // Reads from the named file instead of the default one.
        return SharedPrefs.getBooleanInFile(fileName, key);
    }

    public static boolean getBooleanInFile(String fileName, String key, boolean defValue) {
        return SharedPrefs.getBooleanInFile(fileName, key, defValue);
    }

    public static int getInt(String key) {
        return SharedPrefs.getInt(key);
    }

    public static int getInt(String key, int defValue) {
        return SharedPrefs.getInt(key, defValue);
    }

    public static int getIntInFile(String fileName, String key) {
        return SharedPrefs.getIntInFile(fileName, key);
    }

    public static int getIntInFile(String fileName, String key, int defValue) {
        return SharedPrefs.getIntInFile(fileName, key, defValue);
    }

    public static long getLong(String key) {
        return SharedPrefs.getLong(key);
    }

    public static long getLong(String key, long defValue) {
        return SharedPrefs.getLong(key, defValue);
    }

    public static String getString(String key) {
        return SharedPrefs.getString(key);
    }

    /**
     * A null defValue is passed through unchanged.
     */
    public static String getString(String key, String defValue) {
        return SharedPrefs.getString(key, defValue);
    }

    public static String getStringInFile(String fileName, String key) {
        return SharedPrefs.getStringInFile(fileName, key);
    }

    public static String getStringInFile(String fileName, String key, String defValue) {
        return SharedPrefs.getStringInFile(fileName, key, defValue);
    }

    /** The default preference file. */
    public static SharedPreferences getPreferences() {
        // Returns the same object as getDefaultPreferences; both call
        // SharedPrefs.getDefaultPreferences.
        return SharedPrefs.getDefaultPreferences();
    }

    public static SharedPreferences getPreferences(String fileName) {
        // Gives direct access to the named file for reads or edits not covered above.
        return SharedPrefs.getPreferences(fileName);
    }

    public static SharedPreferences getDefaultPreferences() {
        return SharedPrefs.getDefaultPreferences();
    }
}
