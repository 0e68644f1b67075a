/*
 * Keeps one process-wide receiver. Once init has registered it for connectivity broadcasts, it
 * reduces the active network to none, Wi-Fi or mobile and compares each new state with the last
 * one it saw. Only a change is reported, and each listener gets one callback per change, picked
 * from the old and new state. Listeners sit in a copy-on-write list, so they can be added or
 * removed while a broadcast is being dispatched.
 */
package com.xiaofeng.xchat_core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts from init on and tells each added listener how the
 * connection changed: connected by Wi-Fi or by mobile data, switched between the two, or lost.
 */
public class ConnectiveChangedBroadcastReceiver extends BroadcastReceiver {

    /** How the connection changed. */
    public interface ConnectiveChangedListener {
        void connectiveWifi();

        void connectiveMobileData();

        void wifiChange2MobileData();

        void mobileDataChange2Wifi();

        void change2NoConnection();
    }

    /**
     * Used both when there is no active network and when the active one is not connected.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_WIFI = 1;
    private static final int STATE_MOBILE = 2;

    private static volatile ConnectiveChangedBroadcastReceiver sInstance;

    private final List<ConnectiveChangedListener> listeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    /**
     * Starts at none; init overwrites it with the real state, so a broadcast that finds nothing
     * new reports nothing.
     */
    private int mState = STATE_NONE;

    public static ConnectiveChangedBroadcastReceiver getInstance() {
        // Double-checked locking on a volatile field creates at most one instance, even when
        // several threads ask first at the same time.
        if (sInstance == null) {
            synchronized (ConnectiveChangedBroadcastReceiver.class) {
                if (sInstance == null) {
                    sInstance = new ConnectiveChangedBroadcastReceiver();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts watching; a second call does nothing.
     */
    public void init(Context context) {
        // A set mContext marks the receiver as registered, so a repeat call returns before
        // registering it a second time; a null context is ignored.
        if (mContext != null || context == null) {
            return;
        }
        // The application context keeps the registration from holding on to the caller's activity.
        mContext = context.getApplicationContext();
        mState = currentState(mContext);
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(ConnectiveChangedListener listener) {
        // A listener already in the list is not added twice, so it never gets the same change
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectiveChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int newState = currentState(context);
        int oldState = mState;
        // Stored before the comparison, so the next broadcast is compared with this state even
        // when nothing is reported now.
        mState = newState;
        if (newState == oldState) {
            return;
        }
        for (ConnectiveChangedListener listener : listeners) {
            // The order of the tests matters: losing the network wins first. For example, Wi-Fi to
            // mobile calls wifiChange2MobileData, while none to Wi-Fi falls through to
            // connectiveWifi.
            if (newState == STATE_NONE) {
                listener.change2NoConnection();
            } else if (oldState == STATE_WIFI && newState == STATE_MOBILE) {
                listener.wifiChange2MobileData();
            } else if (oldState == STATE_MOBILE && newState == STATE_WIFI) {
                listener.mobileDataChange2Wifi();
            } else if (newState == STATE_WIFI) {
                listener.connectiveWifi();
            } else {
                // Reached only for none to mobile, since every other change to mobile is handled
                // above.
                listener.connectiveMobileData();
            }
        }
    }

    private static int currentState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        // Every connected type other than Wi-Fi, such as ethernet, counts as mobile data.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }
}
