/*
 * A single process-wide instance keeps overlays in registration order and forwards attach,
 * showDebugButton and release to each of them in that order. Every method locks the instance, so
 * registration and forwarding never interleave.
 */
package debug;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import v4.DebugOverlay;

/**
 * Holds the debug overlays that LokApp registers and hands each screen's calls on to them.
 */
public class DebugManager {
    private static final DebugManager INSTANCE = new DebugManager();
    private final List<DebugOverlay> overlays = new ArrayList<>();

    public static DebugManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(DebugOverlay overlay) {
        // Null is ignored, and an overlay equal to one already held is not added a second time.
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public synchronized void attach(Context context) {
        for (DebugOverlay overlay : overlays) {
            overlay.init(context);
        }
    }

    public synchronized void showDebugButton(Context context) {
        for (DebugOverlay overlay : overlays) {
            overlay.showDebugButton(context);
        }
    }

    /**
     * The list is kept, so overlays stay registered after release.
     */
    public synchronized void release() {
        for (DebugOverlay overlay : overlays) {
            overlay.release();
        }
    }
}
