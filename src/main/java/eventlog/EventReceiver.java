package eventlog;

import android.os.Bundle;

/**
 * Told of each analytics event that was logged.
 */
public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
