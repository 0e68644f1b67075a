/*
 * Receives analytics connector messages, pulls out the event name and its params bundle, and
 * routes the event by its "_o" origin value. Events from the "clx" origin go to the Crashlytics
 * receiver and all others to the default receiver. If the chosen receiver is unset, the event is
 * dropped.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import eventlog.EventReceiver;

import logging.LogHelper;

import java.util.Locale;

class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    private EventReceiver crashlyticsListener;
    private EventReceiver defaultListener;

    private static void dispatchEvent(EventReceiver listener, String name, Bundle bundle) {
        if (listener == null) {
            return;
        }
        listener.onEvent(name, bundle);
    }

    private void forwardEvent(String name, Bundle bundle) {
        // A missing "_o" key gives null, which routes the event to the default receiver.
        String origin = bundle.getString("_o");
        EventReceiver listener = "clx".equals(origin) ? this.crashlyticsListener : this.defaultListener;
        dispatchEvent(listener, name, bundle);
    }

    @Override
    public void onMessageTriggered(int id, Bundle bundle) {
        LogHelper.getInstance().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, bundle));
        if (bundle != null) {
            String name = bundle.getString("name");
            if (name != null) {
                Bundle params = bundle.getBundle("params");
                // Events without params still reach the receiver, with an empty bundle rather than
                // null.
                if (params == null) {
                    params = new Bundle();
                }

                this.forwardEvent(name, params);
            }
        }

    }

    public void setDefaultListener(EventReceiver listener) {
        this.defaultListener = listener;
    }

    public void setCrashlyticsListener(EventReceiver listener) {
        this.crashlyticsListener = listener;
    }
}
