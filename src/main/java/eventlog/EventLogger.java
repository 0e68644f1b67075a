package eventlog;

import android.os.Bundle;

/**
 * Logs an analytics event with its parameters.
 */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
