/*
 * Static wrappers over Android SharedPreferences. Each call resolves its file through
 * BaseApp.getInstance(), opened in MODE_PRIVATE. The short overloads use the file share_data, and
 * the fileName overloads use any named file. Plain saves write with apply(), and reads return the
 * caller's default when no app context exists. saveStringAsync instead commits on a pool thread
 * and reports the outcome on the main thread.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import app.util3.ThreadPools;

public class SharedPrefs {

    private static final String SHARE_DATA_FILE_NAME = "share_data";

    public static void saveBoolean(String key, boolean value) {
        saveBoolean(SHARE_DATA_FILE_NAME, key, value);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get sees the new value, but a process kill before the write finishes can lose it.
     */
    public static void saveBoolean(String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void saveInt(String key, int value) {
        saveInt(SHARE_DATA_FILE_NAME, key, value);
    }

    public static void saveInt(String fileName, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void saveLong(String key, long value) {
        saveLong(SHARE_DATA_FILE_NAME, key, value);
    }

    public static void saveLong(String fileName, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void saveString(String key, String value) {
        saveString(SHARE_DATA_FILE_NAME, key, value);
    }

    public static void saveString(String fileName, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void saveStringAsync(
            String key, String value, final ResultCallback callback) {
        saveStringAsyncTo(SHARE_DATA_FILE_NAME, key, value, callback);
    }

    /**
     * Unlike saveString, the caller learns whether the write actually reached storage, at the cost
     * of a thread hop each way.
     */
    public static void saveStringAsyncTo(
            final String fileName,
            final String key,
            final String value,
            final ResultCallback callback) {

        // The handler is bound to the main looper, so the callback runs on the UI thread no matter
        // which thread called this method.
        final Handler handler =
                new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg == null) {
                            return;
                        }

                        switch (msg.what) {
                            case 1 -> {
                                // Unboxes the Boolean that the worker placed in obj; only what ==
                                // 1 carries this payload.
                                boolean saved = (boolean) msg.obj;
                                if (callback != null) {
                                    callback.onResult(saved);
                                }
                            }
                            default -> {
                                // ignore other messages
                            }
                        }
                    }
                };

        // The write runs on the executor from ThreadPools.getExecutorThree, so the blocking
        // commit() never runs on the caller's thread.
        ThreadPools.getExecutorThree()
                .execute(
                        () -> {
                            SharedPreferences.Editor editor =
                                    getPreferences(fileName).edit();
                            // Returning here posts no message, so the callback never fires for
                            // this call.
                            if (editor == null) {
                                return;
                            }

                            editor.putString(key, value);
                            // commit() blocks until the write finishes and returns whether it
                            // succeeded; that boolean is then sent as msg.obj with what = 1 to the
                            // main-thread handler.
                            boolean saved = editor.commit();

                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = saved;
                            handler.sendMessage(msg);
                        });
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Falls back to defValue both when the key is absent and when no app context exists yet.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getDefaultPreferences();
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }

    public static boolean getBooleanInFile(String fileName, String key) {
        return getBooleanInFile(fileName, key, false);
    }

    public static boolean getBooleanInFile(
            String fileName, String key, boolean defValue) {
        SharedPreferences sp = getPreferences(fileName);
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0. Pass a sentinel
     * default, such as -1, when the difference matters.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getDefaultPreferences();
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public static int getIntInFile(String fileName, String key) {
        return getIntInFile(fileName, key, 0);
    }

    public static int getIntInFile(String fileName, String key, int defValue) {
        SharedPreferences sp = getPreferences(fileName);
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences sp = getDefaultPreferences();
        if (sp != null) {
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public static SharedPreferences getDefaultPreferences() {
        return getPreferences(SHARE_DATA_FILE_NAME);
    }

    /**
     * Returns null before BaseApp has an instance, and the getters handle that by returning their
     * default. The platform caches each named file, so repeated calls reuse the same object.
     */
    public static SharedPreferences getPreferences(String fileName) {

        Context context = BaseApp.getInstance();
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = getDefaultPreferences();
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    public static String getStringInFile(String fileName, String key) {
        return getStringInFile(fileName, key, "");
    }

    public static String getStringInFile(String fileName, String key, String defValue) {
        SharedPreferences sp = getPreferences(fileName);
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    /**
     * Receives commit()'s result on the main thread: true when the value was written to storage.
     */
    public interface ResultCallback {
        void onResult(boolean saved);
    }
}
