package com.xiaofeng.xchat_framework.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON with one shared Gson. Reading never throws: text that is empty or doesn't
 * parse gives null. Writing gives "" for null; org.json objects are written as their own text.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return typeToken == null ? null : fromJson(json, typeToken.getType());
    }

    /** Same as {@link #fromJson(String, TypeToken)}. */
    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "can't read " + type + " from " + abbreviate(json), e);
            return null;
        }
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        if (object instanceof JSONObject || object instanceof JSONArray) {
            return object.toString();
        }
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            Log.w(TAG, "can't write " + object.getClass().getName(), e);
            return "";
        }
    }

    /** Same as {@link #toJson(Object)}. */
    public static String toJsonString(Object object) {
        return toJson(object);
    }

    private static String abbreviate(String s) {
        return s.length() > 200 ? s.substring(0, 200) + "…" : s;
    }
}
