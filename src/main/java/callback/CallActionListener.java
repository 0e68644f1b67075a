package callback;

/**
 * Told by CallUtils.tryStartVideoCall what to do with a call that needs a VIP privilege: go on
 * (accept) or refuse it.
 */
public interface CallActionListener {
    void onAccept();

    void onReject();
}
