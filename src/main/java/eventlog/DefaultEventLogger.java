package eventlog;

import android.os.Bundle;

import logging.LogHelper;

/**
 * The logger in place while analytics is not available: the event is dropped.
 */
public class DefaultEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        LogHelper.getInstance().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
