/*
 * Defers callbacks until init runs lazyInitView once; callbacks added earlier are queued and run
 * in insertion order during init, and later ones run at once.
 */
package com.xiaofeng.xchat_framework.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class LazyInitQueue {
    private boolean isLazyInit;
    private BlockingQueue<LazyInitCallback> queue = new LinkedBlockingQueue<LazyInitCallback>();

    public LazyInitQueue() {

    }

    public void add(LazyInitCallback callback) {
        if (isLazyInit) {
            callback.onInit(this);
        } else {
            queue.add(callback);
        }
    }

    public void destroy() {
        queue.clear();
        queue = null;
    }

    public void init() {
        if (isLazyInit) return;

        lazyInitView();

        // The flag is set before draining so a callback that calls add runs immediately instead of
        // joining the queue being iterated.
        isLazyInit = true;

        for (LazyInitCallback action : queue) {
            action.onInit(this);
        }
        queue.clear();
    }

    public boolean isLazyInit() {
        return isLazyInit;
    }

    protected abstract void lazyInitView();

    public interface LazyInitCallback {
        void onInit(LazyInitQueue queue);
    }
}
