package analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Google Analytics for the app: init binds it to the application, sendTestEvent logs the event
 * that checks the set-up. This build carries no Google Analytics SDK, so events only go to the
 * log.
 */
public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    static final String TEST_EVENT = "test_event";

    private Context context;

    public void init(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void sendTestEvent() {
        Bundle params = new Bundle();
        params.putLong("time", System.currentTimeMillis());
        logEvent(TEST_EVENT, params);
    }

    private void logEvent(String name, Bundle params) {
        if (context == null) {
            Log.w(TAG, "not initialized, event dropped: " + name);
            return;
        }
        Log.i(TAG, "event " + name + " " + params);
    }
}
