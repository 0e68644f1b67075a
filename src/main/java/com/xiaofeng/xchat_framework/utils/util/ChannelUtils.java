/*
 * Saves and reads a channel name in preferences under the key new_channel. Reads fall back to a
 * fixed default when nothing is saved, and a check reports whether the channel is toutiao.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.content.Context;
import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

/**
 * 渠道管理
 */
public class ChannelUtils {

    /**
     * 设置渠道名称
     */
    public static void saveChannel(String channel) {
        PreferenceUtils.saveString("new_channel", channel);
    }

    /**
     * 默认渠道名称
     */
    private static String defaultChannel() {
        return "gf00001";
    }

    /**
     * 返回渠道包名
     */
    public static String getChannel() {
        String channel = getSavedChannel();
        // TextUtils.isEmpty treats both a null and an empty saved value as unset, so either one
        // yields the default.
        if (TextUtils.isEmpty(channel)) {
            channel = defaultChannel();
        }

        return channel;
    }

    /**
     * 获取保存的渠道名称
     */
    public static String getSavedChannel() {
        return PreferenceUtils.getString("new_channel");
    }

    private static boolean toutiaoFlag;

    /**
     * 是否是头条渠道
     */
    public static boolean isToutiaoChannel(Context context) {
        boolean bool = false;   //如果不开启，设置false
        // Only the toutiao channel consults toutiaoFlag; any other channel gives false.
        if ("toutiao".equals(getChannel())) {
            bool = toutiaoFlag;
        }
        return bool;
    }
}
