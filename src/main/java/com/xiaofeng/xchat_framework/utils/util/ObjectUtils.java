package com.xiaofeng.xchat_framework.utils.util;

/**
 * Object helpers.
 */
public class ObjectUtils {

    /** The object's text, "" for null. */
    public static String valueOf(Object object) {
        return object == null ? "" : object.toString();
    }
}
