package com.kongzue.dialogx.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.kongzue.dialogx.DialogX;

/**
 * Keeps its own LifecycleRegistry, which getLifecycle hands out. Unlike the library's
 * DialogLifecycleCallback, it also passes each show and dismiss on to
 * DialogX.dialogLifeCycleListener.
 */
public abstract class ForwardingDialogLifecycleCallback<T extends BaseDialog> implements LifecycleOwner {

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    /**
     * Moves the lifecycle to DESTROYED. Registry errors are swallowed so the forwarding below
     * still runs.
     */
    public void onDismiss(T dialog) {
        try {
            if (registry.getCurrentState() != Lifecycle.State.DESTROYED) {
                registry.setCurrentState(Lifecycle.State.DESTROYED);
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
     * Moves the lifecycle to CREATED, then forwards the same way as onDismiss.
     */
    public void onShow(T dialog){
        try {
            if (registry.getCurrentState() != Lifecycle.State.CREATED) {
                registry.setCurrentState(Lifecycle.State.CREATED);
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
        return registry;
    }

}
