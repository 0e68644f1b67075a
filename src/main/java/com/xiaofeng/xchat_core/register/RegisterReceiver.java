/*
 * Broadcast receiver that calls AppRegister.startRegister for every intent it receives; that call
 * does nothing once registration is complete.
 */
package com.xiaofeng.xchat_core.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时启动注册
 */
public class RegisterReceiver extends BroadcastReceiver {

    public RegisterReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppRegister.startRegister();
    }

}
