/*
 * Converts between JSON text and objects with a freshly built Gson per call, swallowing failures:
 * errors are logged through JsonLog.logInfo and replaced by null or an empty JSON value.
 */
package app.util3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class GsonUtils {
    private static final String TAG = "e";

    public static <T> T fromJson(String json, Class<T> type) {
        // Null or empty input returns null without building Gson.
        if (TextUtils.isEmpty(json))
            return null;

        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            JsonLog.logInfo(TAG, json + "Gson exception：" + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        // A null object gives {} rather than Gson's null text.
        if (object == null) {
            return "{}";
        }
        else {
            Gson gson = new GsonBuilder().create();
            try {
                return gson.toJson(object);
            } catch (Exception e) {
                JsonLog.logInfo(TAG, "Gson toJson：" + e.getMessage());
                // The fallback keeps the expected shape: collections, iterators, enumerations and
                // arrays give [], anything else gives {}.
                return (object instanceof Collection || object instanceof Iterator || object instanceof Enumeration || object.getClass().isArray()) ? "[]" : "{}";
            }
        }
    }
}
