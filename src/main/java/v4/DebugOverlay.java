package v4;

import android.content.Context;

/**
 * Debug aids of a test build laid over the screens: set up once, a debug button on demand, and
 * released with the app.
 */
public interface DebugOverlay {

    void init(Context context);

    void showDebugButton(Context context);

    void release();
}
