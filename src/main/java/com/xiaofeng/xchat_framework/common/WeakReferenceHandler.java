/*
 * Handler that can carry one target through a weak reference, so the target can be
 * garbage-collected while messages are pending. getReference returns null once the target is gone
 * or if none was set.
 */
package com.xiaofeng.xchat_framework.common;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler<T> extends Handler {
    private WeakReference<T> reference;

    private void storeReference(T target) {
        // A null target is ignored, so any earlier target stays in place.
        if (target != null) {
            reference = new WeakReference<T>(target);
        }
    }

    protected T getReference() {
        return reference == null ? null : reference.get();
    }

    public void setReference(T target) {
        storeReference(target);
    }

    public WeakReferenceHandler() {
    }

    public WeakReferenceHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public WeakReferenceHandler(Looper looper) {
        super(looper);
    }

}
