/*
 * Drives Robolectric's ConnectivityManager shadow and the CONNECTIVITY_ACTION broadcast to check
 * NetworkReceiver. Its static connection state must follow the active network from the start.
 * Register and unregister must keep at most one receiver per context. A registered
 * NetworkChangeListener activity must hear each change. switchNetwork sets the active network and
 * idles the main looper, so the broadcast is delivered before the assertions read state;
 * receiverCount counts the registered receivers of type NetworkReceiver.
 */
package com.xiaofeng.xchat_framework.utils.net_listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import network.NetworkChangeListener;

/** The connectivity follower that the application starts and the launch screen listens to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class NetworkReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the active network (null: none) and sends the connectivity broadcast. */
    private void switchNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means no active network, which the first test reads back as not
        // connected with type -1.
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, so idling here makes the change
        // visible before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo wifi() {
        // A Wi-Fi network that is connected and available, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    private long receiverCount() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NetworkReceiver).count();
    }

    /** A screen that wants to hear of changes, as the launch screen does. */
    public static class ListeningScreen extends Activity implements NetworkChangeListener {
        final List<Boolean> online = new ArrayList<>();

        @Override
        public void onNetworkChanged(int lastNetType, boolean networkConnectChanged, boolean networkConnected,
                                     boolean wifiOn, boolean cellularOn) {
            online.add(networkConnected);
        }
    }

    @Test
    public void applicationFollowsConnectivityFromStart() {
        // The test registers nothing itself, so it relies on what BaseApp set up when Robolectric
        // created it.
        switchNetwork(null);
        assertFalse(NetworkReceiver.isConnected());
        assertEquals(-1, NetworkReceiver.getNetworkType());

        switchNetwork(wifi());
        assertTrue(NetworkReceiver.isConnected());
        assertEquals(ConnectivityManager.TYPE_WIFI, NetworkReceiver.getNetworkType());
    }

    @Test
    public void eachContextIsRegisteredOnceUntilUnregistered() {
        // A ContextWrapper is a separate context object, so it counts apart from app.
        Context screen = new ContextWrapper(app);
        // Counting relative to the start allows for a receiver the application may already hold.
        long atStart = receiverCount();

        NetworkReceiver.register(app);
        NetworkReceiver.register(screen);
        NetworkReceiver.register(screen);
        // Three register calls leave just one more receiver than at the start: the second call for
        // screen adds none, and the expectation treats app as already registered.
        assertEquals(atStart + 1, receiverCount());

        NetworkReceiver.unregister(screen);
        // Unregistering screen removes exactly its receiver and leaves the one for app in place.
        assertEquals(atStart, receiverCount());
    }

    @Test
    public void listeningScreenIsToldWhenTheNetworkComesBack() {
        // The network is up before the activity registers, so the two switches that follow are
        // heard as off and then on.
        switchNetwork(wifi());
        ListeningScreen screen = Robolectric.buildActivity(ListeningScreen.class).create().get();
        NetworkReceiver.register(screen);
        try {
            switchNetwork(null);
            switchNetwork(wifi());
        } finally {
            NetworkReceiver.unregister(screen);
        }

        // Exactly two entries, so each broadcast reached the listener once, with networkConnected
        // false and then true.
        assertEquals(List.of(false, true), screen.online);
    }
}
