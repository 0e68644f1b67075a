/*
 * Passes each event straight to the analytics connector under the fixed origin. The connector is
 * stored unchecked, so a null one fails only when logEvent is first called.
 */
package eventlog;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Logs events to analytics under the Crashlytics origin, "clx".
 */
public class ServiceEventLogger implements EventLogger {
    static final String ORIGIN = "clx";

    private final AnalyticsConnector analyticsConnector;

    public ServiceEventLogger(AnalyticsConnector analyticsConnector) {
        this.analyticsConnector = analyticsConnector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        analyticsConnector.logEvent(ORIGIN, name, params);
    }
}
