package com.xiaofeng.msgChat.common.activity;

import android.os.Handler;

import com.xiaofeng.xchat_framework.common.CommonActivity;

import statusbar.StatusBarHelper;

/**
 * The chat module's base activity, which AbsBaseActivity extends: the app's CommonActivity (with
 * swipe-to-close, setSwipeBackEnable, and the window-insets hook applyWindowInsets), the immersive
 * status bar that AbsBaseActivity applies on create (when needSteepStateBar()), and a main-thread
 * handler per activity (getHandler()).
 */
public abstract class UI extends CommonActivity {

    private Handler handler;

    protected void setStatusBar() {
        StatusBarHelper.applyStatusBar(this);
    }

    /** Created on first use, bound to the main looper. */
    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }
}
