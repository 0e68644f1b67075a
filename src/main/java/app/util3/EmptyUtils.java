/*
 * Answers emptiness for any object: null is empty, org.json objects and arrays are empty at length
 * zero, and every other value is judged by ObjectUtils.isEmpty.
 */
package app.util3;

import com.blankj.utilcode.util.ObjectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装处理常用数据结构为null或size为0的判断类
 */
public final class EmptyUtils {


    /**
     * 判断object（含各种容器）是否为空。
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }

        // JSON containers are checked here, so ObjectUtils only ever receives non-null, non-JSON
        // values.
        if (object instanceof JSONObject) {
            JSONObject json = ((JSONObject) object);
            return json.length() <= 0;
        }

        if (object instanceof JSONArray) {
            JSONArray json = ((JSONArray) object);
            return json.length() <= 0;
        }

        return ObjectUtils.isEmpty(object);
    }

    /**
     * 判断object（含各种容器）是否非空。
     */
    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

}
