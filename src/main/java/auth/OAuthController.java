package auth;

import com.belrorix.corekit.controller.OAuthFailureReason;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners how an OAuth flow ended: with the token it produced, or with the reason it
 * failed. Listeners may add or remove themselves while being notified.
 */
public class OAuthController {

    public interface Listener {
        void onSuccess(String token);

        void onOAuthFailure(OAuthFailureReason reason);
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifySuccess(String token) {
        for (Listener listener : listeners) {
            listener.onSuccess(token);
        }
    }

    public void notifyFailure(OAuthFailureReason reason) {
        for (Listener listener : listeners) {
            listener.onOAuthFailure(reason);
        }
    }
}
