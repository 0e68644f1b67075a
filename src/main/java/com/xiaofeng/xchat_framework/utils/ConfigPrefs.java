/*
 * Writes a boolean into the private preferences file named "config", creating the
 * SharedPreferences handle on first call and reusing it afterwards.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    private static SharedPreferences sp;

    public static void putBoolean2(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }
}
