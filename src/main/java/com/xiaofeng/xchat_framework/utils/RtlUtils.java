package com.xiaofeng.xchat_framework.utils;

/**
 * Whether the app shows a right-to-left language (its own language setting, see
 * {@link LocaleUtils}).
 */
public class RtlUtils {

    public static boolean isRtl() {
        return !LocaleUtils.isLtr();
    }
}
