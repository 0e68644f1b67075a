package com.belrorix.corekit;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the app's process lifecycle and runs the given action each time the app goes to the
 * background, so that queued metrics are flushed before the process may be killed.
 */
public class NorsaVelAppLifecycleObserver implements DefaultLifecycleObserver {
    private final Runnable onAppBackground;

    public NorsaVelAppLifecycleObserver(Runnable onAppBackground) {
        this.onAppBackground = onAppBackground;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        onAppBackground.run();
    }
}
