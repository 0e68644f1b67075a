// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers of one kind of event; each event reaches them on the main thread. */
final class Observers<T> {
    private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

    void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    void emit(T event) {
        if (list.isEmpty()) {
            return;
        }
        List<Observer<T>> targets = new ArrayList<>(list);
        ImServer.get().post(() -> {
            for (Observer<T> observer : targets) {
                if (list.contains(observer)) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
