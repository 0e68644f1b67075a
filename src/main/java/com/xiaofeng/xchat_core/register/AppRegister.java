/*
 * Starts device registration only when the stored registration is not yet complete, and reports
 * whether the device has a usable network. startRegister checks the completion flag in the
 * register database and otherwise hands off to the RegisterManager singleton. RegisterManager's
 * send loop calls isNetWorkOk to decide whether to send on each tick.
 */
package com.xiaofeng.xchat_core.register;

import android.content.Context;

import com.xiaofeng.xchat_core.db.utils.RegisterDbUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

public class AppRegister {
    public static final String TAG = "AppRegister";

    /**
     * 网络情况是否正常
     */
    public static boolean isNetWorkOk(Context context) {
        // A null context, or any network type other than 2G, 3G, 4G or Wi-Fi (for example no
        // connection), falls through to false.
        if (context != null) {
            AppUtil.NetWorkEnum nwe = AppUtil.getNetworkType(context);
            switch (nwe) {
                case NETWORK_2G:
                case NETWORK_3G:
                case NETWORK_4G:
                case NETWORK_WIFI:
                    return true;
            }
        }
        return false;
    }

    /**
     * register is success
     */
    private static boolean isRegisterCompleted() {
        return RegisterDbUtils.isRegisterCompleted();
    }

    /**
     * 开始注册
     */
    public static void startRegister() {
        //注册完就不注册了. 这里直接return
        if (isRegisterCompleted()) {
            FileLogger.infoTagged(TAG,"===========> AppRegister startRegister() register completed");
            return;
        }
        RegisterManager.getInstance().startRegister();
    }

}
