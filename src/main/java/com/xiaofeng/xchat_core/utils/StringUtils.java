package com.xiaofeng.xchat_core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the JSON the room and IM messages carry.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The object in json with its boolean field key turned into a number (true 1, false 0), for
     * beans that keep that field as an int. Null when json is no object; the object unchanged when
     * the field is missing or already a number.
     */
    public static JSONObject dealMsgBool2Int(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (object != null && key != null && object.get(key) instanceof Boolean) {
            object.put(key, object.getBooleanValue(key) ? 1 : 0);
        }
        return object;
    }

    /**
     * The array's items as strings; an empty list for null.
     */
    public static List<String> jsonArray2StrList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                if (item != null) {
                    list.add(String.valueOf(item));
                }
            }
        }
        return list;
    }
}
