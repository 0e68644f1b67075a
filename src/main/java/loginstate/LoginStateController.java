/*
 * Keeps two weakly held listener sets, one for login start and one for the success, failure and
 * logout outcomes, and sends each event to the matching set. Each notify method copies its set
 * under the set's own lock and then calls the listeners outside that lock. A listener may
 * therefore add or remove listeners, itself included, without a ConcurrentModificationException,
 * and such changes take effect from the next event.
 */
package loginstate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Relays login lifecycle events (start, success, failure, logout) to its listeners. Listeners are
 * held weakly and notified on the calling thread, from a copy, so they may register or unregister
 * while being notified.
 */
public class LoginStateController {

    public interface OnLoginStartListener {
        void onLoginStart();
    }

    public interface OnLoginStateChangedListener {
        void onLoginSucceeded();

        void onLoginFailed();

        void onLogout();
    }

    /**
     * The WeakHashMap-backed set drops a listener once nothing else strongly references it. A
     * caller must keep its own reference, since a lambda or anonymous listener held nowhere else
     * can vanish. Adding the same listener twice keeps a single entry.
     */
    private final Set<OnLoginStartListener> startListeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private final Set<OnLoginStateChangedListener> stateListeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public void addOnLoginStartListener(OnLoginStartListener listener) {
        startListeners.add(listener);
    }

    public void removeOnLoginStartListener(OnLoginStartListener listener) {
        startListeners.remove(listener);
    }

    public void addOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        stateListeners.add(listener);
    }

    public void removeOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        stateListeners.remove(listener);
    }

    public void onLoginStart() {
        for (OnLoginStartListener listener : copy(startListeners)) {
            listener.onLoginStart();
        }
    }

    public void onLoginSucceeded() {
        for (OnLoginStateChangedListener listener : copy(stateListeners)) {
            listener.onLoginSucceeded();
        }
    }

    public void onLoginFailed() {
        for (OnLoginStateChangedListener listener : copy(stateListeners)) {
            listener.onLoginFailed();
        }
    }

    public void onLogout() {
        for (OnLoginStateChangedListener listener : copy(stateListeners)) {
            listener.onLogout();
        }
    }

    private static <T> List<T> copy(Set<T> set) {
        synchronized (set) {
            return new ArrayList<>(set);
        }
    }
}
