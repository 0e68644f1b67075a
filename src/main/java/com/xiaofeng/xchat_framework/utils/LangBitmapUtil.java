package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The bitmap that stands for the app's current language in an animation slot: the drawable named
 * tag + language ("lang_en", "lang_ar", "lang_tr"), null when there is none.
 */
public class LangBitmapUtil {

    private static final Map<String, Bitmap> cache = new HashMap<>();

    private LangBitmapUtil() {
    }

    /** With useCache, a bitmap decoded before for this tag and language is handed back. */
    public static Bitmap getLangBitmap(String tag, boolean useCache) {
        String name = (tag == null ? "" : tag) + LocaleUtils.getLanguageTag().substring(0, 2).toLowerCase(Locale.ROOT);
        synchronized (cache) {
            if (useCache && cache.containsKey(name)) {
                return cache.get(name);
            }
        }
        Bitmap bitmap = null;
        try {
            Context context = BaseApp.getInstance();
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        synchronized (cache) {
            cache.put(name, bitmap);
        }
        return bitmap;
    }
}
