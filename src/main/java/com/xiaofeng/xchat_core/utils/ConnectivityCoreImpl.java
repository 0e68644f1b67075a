/*
 * Answers whether the device is online, and whether over Wi-Fi, by asking the platform
 * connectivity service on every call; nothing is cached between calls.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * Reads the connectivity service each time it is asked.
 */
public class ConnectivityCoreImpl extends BaseCoreManager implements IConnectivityCore {

    private NetworkInfo activeNetwork() {
        Context context = getContext();
        // With no context there is no service to ask, so both checks report false.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Connected is checked as well, so a Wi-Fi network that is still connecting counts as not
        // Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
