package com.xiaofeng.msgChat.common.util.sys;

import android.content.Context;

import com.xiaofeng.xchat_framework.utils.util.NetworkUtils2;

/**
 * Network state checks for the chat module and the screens that use it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when there is an active network that is available (connected or connecting). */
    public static boolean isNetAvailable(Context context) {
        return NetworkUtils2.isAvailable(context);
    }
}
