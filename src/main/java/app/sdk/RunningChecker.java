package app.sdk;

/**
 * Tells a long-running task whether its owner still runs; the task stops when this turns false.
 */
public interface RunningChecker {

    boolean isRunning();
}
