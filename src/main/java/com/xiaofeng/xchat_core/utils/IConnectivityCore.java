package com.xiaofeng.xchat_core.utils;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * Whether the device is online now.
 */
public interface IConnectivityCore extends BaseCore {

    boolean isNetworkAvailable();

    boolean isWifi();
}
