/*
 * A JSONObject whose getters return defaults instead of throwing and whose put helpers print
 * failures instead of throwing. Nested objects and array elements are re-parsed through parse, so
 * callers get SafeJsonObject instances. It can also resolve localized values, which are JSON
 * objects keyed by language tag. resolveLocalized picks the current tag, then the default tag, and
 * leaves any other value unchanged.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject {

    public String getStringOrEmpty(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String def) {
        try {
            // getString fails for a missing key, and the catch turns that into def.
            String value = getString(key);
            return value != null ? value : def;
        } catch (Exception ignored) {
        }
        return def;
    }

    public long getLongSafe(String key) {
        // A missing or non-numeric value gives -1, which cannot be told apart from a stored -1.
        return getLongOrDefault(key, -1);
    }

    public long getLongOrDefault(String key, long def) {
        try {
            return getLong(key);
        } catch (Exception ignored) {
        }
        return def;
    }

    public int getIntSafe(String key) {
        return getIntOrDefault(key, -1);
    }

    public int getIntOrDefault(String key, int def) {
        try {
            return getInt(key);
        } catch (Exception ignored) {
        }
        return def;
    }

    public boolean getBooleanSafe(String key) {
        try {
            // A missing or unreadable value gives false.
            return getBoolean(key);
        } catch (Exception ignored) {
        }
        return false;
    }

    public SafeJsonObject getJsonObjectOrNull(String key) {
        try {
            // Returns null only when getString fails. A non-object string still yields an object
            // from parse: "a:b" becomes an object with a mapped to b, and "abc" an empty one.
            return parse(getString(key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Can always get a valid SafeJsonObject instance
     */
    public SafeJsonObject getJsonObjectOrEmpty(String key) {
        try {
            return parse(getString(key));
        } catch (Exception e) {
            return new SafeJsonObject();
        }
    }

    public Object getObjectSafe(String key) {
        try {
            return get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public Object[] getObjectArray(String key) {
        // Starts empty, so a missing key or a non-array value returns a zero-length array.
        Object[] objs = new Object[0];
        try {
            JSONArray arr = getJSONArray(key);
            objs = new Object[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                Object obj = arr.get(i);
                // Elements whose text starts with { are re-parsed into SafeJsonObject; all other
                // elements keep their original type.
                if (obj.toString().startsWith("{")) obj = parse(obj.toString());
                objs[i] = obj;
            }
        } catch (JSONException ignored) {
        }
        return objs;
    }

    public List<SafeJsonObject> getObjectList(String key) {
        Object[] objs = getObjectArray(key);
        List<SafeJsonObject> list = new ArrayList<SafeJsonObject>();
        for (int i = 0; i < objs.length; i++) {
            try {
                // A non-object element fails the cast and is replaced by an empty object, so the
                // list has one entry per array element.
                list.add((SafeJsonObject) objs[i]);
            } catch (Exception e) {
                list.add(new SafeJsonObject());
            }
        }
        return list;
    }

    private String resolveLocalized(String rawValue) {
        // Example: with current tag en, the value {"en":"Hi","fr":"Salut"} resolves to Hi; when
        // only the default tag's entry exists, that entry is used.
        JSONObject localizedObject = parseLocalizedObject(rawValue);
        if (localizedObject == null) {
            return rawValue;
        }

        String currentLanguage = LocaleUtils.getLanguageTag();
        if (localizedObject.has(currentLanguage)) {
            return localizedObject.optString(currentLanguage, "");
        }
        String fallbackLanguage = LocaleUtils.getDefaultLanguageTag();
        // parseLocalizedObject only accepts objects holding the current or the default tag, so at
        // this point the default tag's entry is expected.
        return localizedObject.optString(fallbackLanguage, "");
    }

    private JSONObject parseLocalizedObject(String rawValue) {
        if (!TextUtils.isEmpty(rawValue)) {
            // Trimmed so that leading spaces do not keep the value from being recognized as a JSON
            // object.
            rawValue = rawValue.trim();
        }
        if (!EmptyUtils.isJsonObjectString(rawValue)) {
            return null;
        }
        //如果是json结构，并且不是多语言类型的就直接过滤
        try {
            JSONObject json = new JSONObject(rawValue);
            String currentLanguage = LocaleUtils.getLanguageTag();
            // A JSON object holding neither tag is treated as an ordinary value, and
            // resolveLocalized returns it unchanged.
            if (json.has(currentLanguage) || json.has(LocaleUtils.getDefaultLanguageTag())) {
                return json;
            }
        } catch (JSONException parseError) {
            parseError.printStackTrace();
        }
        return null;
    }

    public SafeJsonObject() {
        super();
    }

    public SafeJsonObject(String json) throws Exception {
        super(json);
    }

    public static SafeJsonObject parse(String... json) {
        // Zero arguments give an empty object.
        if (json.length <= 0) {
            return new SafeJsonObject();
        } else if (json.length == 1) {
            // A single argument starting with { is parsed as JSON, and anything unparsable becomes
            // an empty object. A single argument not starting with { falls through to the pair
            // loop below.
            if (json[0] != null && json[0].startsWith("{")) {
                try {
                    return new SafeJsonObject(json[0]);
                } catch (Exception ignored) {
                }
                return new SafeJsonObject();
            }
        }

        // Each non-null argument is split at its first colon into a string key and a string value.
        // Arguments without a colon are skipped, and a repeated key keeps its last value. Example:
        // parse("a:1", "b:x:y") maps a to "1" and b to "x:y".
        SafeJsonObject jo = new SafeJsonObject();
        for (int i = 0; i < json.length; i++) {
            if (json[i] != null) {
                int idx = json[i].indexOf(":");
                if (idx >= 0) {
                    String key = json[i].substring(0, idx);
                    String value = json[i].substring(idx + 1);
                    try {
                        jo.put(key, value);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return jo;
    }

    public String optLocalizedString(String key) {
        // optString gives an empty string for a missing key, so this method never throws, unlike
        // getLocalizedString.
        String value = super.optString(key);
        return resolveLocalized(value);
    }

    /**
     * This put helper and the ones below print any exception instead of passing it to the caller.
     */
    public void putLong(String key, long value) {
        try {
            this.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void putInt(String key, int value) {
        try {
            this.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public String getLocalizedString(String key) throws JSONException {
        String value = super.getString(key);
        return resolveLocalized(value);
    }

    public void putString(String key, String value) {
        try {
            this.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void putObject(String key, Object value) {
        try {
            this.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public String[] getKeyArray() {
        // Walks keys() twice, the first time to count and the second to fill the array. Nothing
        // may change the object between the two passes, or the count and the contents disagree.
        Iterator<String> keys = keys();
        int size = 0;
        while (keys.hasNext()) {
            size++;
            keys.next();
        }
        String[] keyArray = new String[size];
        Iterator<String> keyIterator = keys();
        int i = 0;
        while (keyIterator.hasNext()) {
            keyArray[i] = keyIterator.next();
            i++;
        }
        return keyArray;
    }
}
