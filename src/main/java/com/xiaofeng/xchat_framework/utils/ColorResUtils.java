/*
 * Resolves a color resource id to its int value, using BaseApp's shared instance as the context.
 */
package com.xiaofeng.xchat_framework.utils;

import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

public class ColorResUtils {
    public static int getColor(int colorResId) {
        return ContextCompat.getColor(BaseApp.getInstance(), colorResId);
    }
}
