/*
 * Receives connectivity-change broadcasts, reads the active network from ConnectivityManager and
 * reports it to every listener in its set as connected, connecting or disconnected, passing the
 * network type. One static instance holds that set, and onReceive does nothing while the set is
 * empty.
 */
package com.xiaofeng.xchat_framework.utils.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 网络连接状态监听
 */
public class NetworkMonitor extends BroadcastReceiver {

    private static final NetworkMonitor instance = new NetworkMonitor();

    /**
     * Copy-on-write, so the loops in onReceive iterate over a snapshot and a listener added or
     * removed during a callback does not disturb them; adding the same listener twice keeps only
     * one entry.
     */
    private CopyOnWriteArraySet<NetworkStateListener> listeners = new CopyOnWriteArraySet<NetworkStateListener>();

    private NetworkMonitor() {

    }

    public interface NetworkStateListener {
        void onConnected(int netType);

        void onConnecting(int netType);

        void onDisconnected(int netType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (listeners.isEmpty()) {
            return;
        }

        String intentAction = intent.getAction();
        if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            // Connected takes precedence over connecting; an available network in neither state
            // still counts as disconnected and reports its own type.
            if (netWorkInfo != null && netWorkInfo.isAvailable()) {
                int type = netWorkInfo.getType();
                if (netWorkInfo.isConnected()) {
                    for (NetworkStateListener listener : listeners) {
                        listener.onConnected(type);
                    }
                } else if (netWorkInfo.isConnectedOrConnecting()) {
                    for (NetworkStateListener listener : listeners) {
                        listener.onConnecting(type);
                    }
                } else {
                    for (NetworkStateListener listener : listeners) {
                        listener.onDisconnected(type);
                    }
                }
            } else {
                for (NetworkStateListener listener : listeners) {
                    // With no active network the reported type is -1; an unavailable network
                    // reports its own type.
                    listener.onDisconnected(netWorkInfo != null ? netWorkInfo.getType() : -1);
                }
            }
        }
    }
}
