package com.xiaofeng.xchat_framework.utils.net_listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.ref.WeakReference;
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

    /** The registering context, told of changes when it is a {@link network.NetworkChangeListener}. */
    private WeakReference<Context> owner;
    /** This receiver's own view of the last state, so each listener sees its own change. */
    private boolean lastConnected;
    private int lastType = -1;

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
            receiver.owner = new WeakReference<>(context);
            try {
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receivers.put(context, receiver);
            } catch (RuntimeException e) {
                Log.w(TAG, "register failed", e);
            }
            update(context);
            receiver.lastConnected = connected;
            receiver.lastType = networkType;
        }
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
            notifyOwner();
        }
    }

    private void notifyOwner() {
        boolean nowConnected = connected;
        int nowType = networkType;
        int lastNetType = lastType;
        boolean changed = nowConnected != lastConnected;
        lastConnected = nowConnected;
        lastType = nowType;
        Context ctx = owner == null ? null : owner.get();
        if (ctx instanceof network.NetworkChangeListener) {
            try {
                ((network.NetworkChangeListener) ctx).onNetworkChanged(lastNetType, changed, nowConnected,
                        nowConnected && nowType == ConnectivityManager.TYPE_WIFI,
                        nowConnected && nowType == ConnectivityManager.TYPE_MOBILE);
            } catch (RuntimeException e) {
                Log.w(TAG, "listener failed", e);
            }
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
