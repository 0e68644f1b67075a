/*
 * Null-safe emptiness check: true for null or zero-length text.
 */
package com.xiaofeng.xchat_framework.utils.util;

public class StringUtils2 {
    public StringUtils2() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
