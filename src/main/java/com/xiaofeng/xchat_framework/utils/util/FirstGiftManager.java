/*
 * A Handler on the given Looper that swallows any Exception or Error thrown while dispatching a
 * message, so the failure does not reach the looper.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class FirstGiftManager extends Handler {
    public FirstGiftManager(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message message) {
        try {
            super.dispatchMessage(message);
        } catch (Exception | Error e) {
            // Suppress exceptions
        }
    }
}
