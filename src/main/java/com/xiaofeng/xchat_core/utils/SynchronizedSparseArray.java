/*
 * Extends Android's SparseArray so that the overridden read and write methods each run while
 * holding one shared lock, which serialises single calls from different threads. The lock is
 * released between calls, so a loop over size and keyAt can still see the array change.
 */
package com.xiaofeng.xchat_core.utils;

import android.util.SparseArray;

public class SynchronizedSparseArray<E> extends SparseArray<E> {
    /**
     * Private, so outside code cannot synchronize on it.
     */
    private final Object mLock = new Object();

    @Override
    public void clear() {
        synchronized (mLock) {
            super.clear();
        }
    }

    @Override
    public E get(int key) {
        synchronized (mLock) {
            return super.get(key);
        }
    }

    @Override
    public int keyAt(int index) {
        synchronized (mLock) {
            return super.keyAt(index);
        }
    }

    @Override
    public void put(int key, E value) {
        synchronized (mLock) {
            super.put(key, value);
        }
    }

    @Override
    public void remove(int key) {
        synchronized (mLock) {
            super.remove(key);
        }
    }

    @Override
    public int size() {
        synchronized (mLock) {
            return super.size();
        }
    }

    @Override
    public E valueAt(int index) {
        synchronized (mLock) {
            return super.valueAt(index);
        }
    }
}
