/*
 * Emptiness checks that judge org.json objects and arrays by their entry count and pass every
 * other type to the utilcode ObjectUtils.isEmpty.
 */
package com.xiaofeng.xchat_framework.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmptyUtils {

    /**
     * null 返回 true
     * {}   空Obj   返回true  {"key": Null }返回false
     * []   空Lis  返回true  [null] 返回false
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            return jsonObject.length() <= 0;
        } else if (obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            return jsonArray.length() <= 0;
        } else {
            return com.blankj.utilcode.util.ObjectUtils.isEmpty(obj);
        }
    }

    /**
     * Only looks at the first and last characters and never parses, so "{oops}" passes while " {}"
     * with a leading space fails.
     */
    public static boolean isJsonObjectString(String stringObj) {
        if (TextUtils.isEmpty(stringObj)) {
            return false;
        }
        return stringObj.startsWith("{") && stringObj.endsWith("}");
    }

    public static boolean isNotEmpty(Object list) {
        return !isEmpty(list);
    }

}
