/*
 * Keeps the observers that are told which accounts' info changed. Registering and unregistering go
 * through one synchronized method, and notifying works on a copy of the list.
 */
package com.xiaofeng.msgChat.uinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Who wants to hear that users' info (nick, avatar) changed.
 */
public class UserInfoOObservable {

    /**
     * Told the accounts whose info changed.
     */
    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<>();

    /**
     * A null observer is ignored; registering the same observer twice adds it once, so a single
     * unregister removes it.
     */
    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyUserInfoChanged(List<String> accounts) {
        // Copying under the lock lets observers register or unregister from inside their callback
        // without a ConcurrentModificationException, and the callbacks run outside the lock.
        List<UserInfoObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (UserInfoObserver observer : copy) {
            observer.onUserInfoChanged(accounts);
        }
    }
}
