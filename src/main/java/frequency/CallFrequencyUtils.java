package frequency;

import java.util.HashMap;
import java.util.Map;

/**
 * How often an anchor may be called: after a call to an anchor, the next one is allowed only
 * when the wait (in seconds) given with that call has passed.
 */
public class CallFrequencyUtils {
    private static final Map<String, long[]> LAST_CALLS = new HashMap<>();

    private CallFrequencyUtils() {
    }

    public static synchronized void recordCall(long now, String anchorId, int waitSeconds) {
        LAST_CALLS.put(anchorId, new long[]{now, waitSeconds * 1000L});
    }

    public static synchronized boolean isAllowed(long now, String anchorId, int waitSeconds) {
        long[] last = LAST_CALLS.get(anchorId);
        return last == null || now - last[0] >= last[1];
    }
}
