package app.sdk;

/**
 * Listener of the Play billing flow: the purchase state changes and the gold balance after a
 * verified purchase.
 */
public interface ValueCallback2 {

    void onStatusChanged(int status);

    void onDurationChanged(long duration);
}
