package com.xiaofeng.xchat_core.utils;

import android.content.Context;

/**
 * Device identification. initMain runs once in the main process; the device-fingerprint
 * (ShuMeng) SDK is not part of this build, so its id stays empty.
 */
public class DeviceUtils {

    private static final DeviceUtils INSTANCE = new DeviceUtils();

    private Context appContext;
    private String shuMengId = "";

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    public void initMain(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** The device-fingerprint id; "" when none has been obtained. */
    public String getShuMengId() {
        return shuMengId;
    }
}
