package com.kongzue.dialogx.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.kongzue.dialogx.DialogX;

/**
 * Keeps its own LifecycleRegistry, which getLifecycle hands out.
 */
public abstract class c_2<T extends BaseDialog> implements LifecycleOwner {

    private final LifecycleRegistry a = new LifecycleRegistry(this);

    /**
     * Moves the lifecycle to DESTROYED. Registry errors are swallowed so the forwarding below
     * still runs.
     */
    public void a(T dialog) {
        try {
            if (a.getCurrentState() != Lifecycle.State.DESTROYED) {
                a.setCurrentState(Lifecycle.State.DESTROYED);
            }
        } catch (Exception e) {
            //ignore
        }
        // Skipping this same object keeps the call from recursing into itself.
        if (DialogX.dialogLifeCycleListener != null && (Object) DialogX.dialogLifeCycleListener != this) {
            DialogX.dialogLifeCycleListener.onDismiss(dialog);
        }
    }

    /**
     * Moves the lifecycle to CREATED, then forwards the same way as a.
     */
    public void b(T dialog){
        try {
            if (a.getCurrentState() != Lifecycle.State.CREATED) {
                a.setCurrentState(Lifecycle.State.CREATED);
            }
        } catch (Exception e) {
            //ignore
        }

        if (DialogX.dialogLifeCycleListener != null && (Object) DialogX.dialogLifeCycleListener != this) {
            DialogX.dialogLifeCycleListener.onShow(dialog);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return a;
    }

}
