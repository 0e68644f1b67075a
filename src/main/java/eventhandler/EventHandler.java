package eventhandler;

/**
 * Receives breadcrumbs: short records of what happened before a crash.
 */
public interface EventHandler {
    void handleEvent(String event);
}
