package app.debug;

/**
 * Debug actions of a test build (shown behind the debug button). None are offered in this build.
 */
public final class DebugHelper {

    private DebugHelper() {
    }
}
