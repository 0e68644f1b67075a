package listener;

/**
 * Bound to the video chat screen to act for it.
 */
public interface VideoChatListener {
}
