package com.xiaofeng.xchat_framework.utils.net_listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the connectivity broadcasts for a context between {@link #register(Context)} and
 * {@link #unregister(Context)}, and keeps whether the device is online in {@link #isConnected()}.
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkReceiver";
    private static final Map<Context, NetworkReceiver> receivers = new WeakHashMap<>();
    private static volatile boolean connected = true;
    private static volatile int networkType = -1;

    /** Starts following connectivity changes for this context (once per context). */
    public static void register(Context context) {
        if (context == null) {
            return;
        }
        synchronized (receivers) {
            if (receivers.containsKey(context)) {
                return;
            }
            NetworkReceiver receiver = new NetworkReceiver();
            try {
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receivers.put(context, receiver);
            } catch (RuntimeException e) {
                Log.w(TAG, "register failed", e);
            }
        }
        update(context);
    }

    /** Stops following connectivity changes for this context. */
    public static void unregister(Context context) {
        if (context == null) {
            return;
        }
        synchronized (receivers) {
            NetworkReceiver receiver = receivers.remove(context);
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    Log.w(TAG, "unregister failed", e);
                }
            }
        }
    }

    /** Whether the device was online at the last connectivity change. */
    public static boolean isConnected() {
        return connected;
    }

    /** ConnectivityManager's type of the active network, -1 when there is none. */
    public static int getNetworkType() {
        return networkType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            update(context);
        }
    }

    private static void update(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
            networkType = info != null ? info.getType() : -1;
        } catch (RuntimeException e) {
            Log.w(TAG, "can't read the network state", e);
        }
    }
}
