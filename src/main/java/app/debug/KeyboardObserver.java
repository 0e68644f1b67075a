/*
 * Registers itself for every activity's lifecycle when constructed. Each resume moves a single
 * global-layout listener onto the resumed activity's decor view, and a pause of that same activity
 * removes it. On each layout pass, checkKeyboard measures how much of the root lies below the
 * visible frame and logs only when the shown or hidden state flips. release() undoes both the
 * lifecycle registration and the current watch.
 */
package app.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Logs when the soft keyboard opens or closes on the resumed activity, with its height; a debug
 * aid. Watches every activity of the app until {@link #release()}.
 */
public class KeyboardObserver implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "KeyboardObserver";

    /**
     * Holds the application context; the only activity-bound reference kept is watchedRoot.
     */
    private final Application application;
    private View watchedRoot;
    private boolean keyboardShown;

    /**
     * Kept as one instance so that removeOnGlobalLayoutListener receives the same object that was
     * added; a fresh method reference would not match it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;

    public KeyboardObserver(Context context) {
        this.application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    public void release() {
        application.unregisterActivityLifecycleCallbacks(this);
        stopWatching();
    }

    private void checkKeyboard() {
        if (watchedRoot == null) {
            return;
        }
        Rect visible = new Rect();
        watchedRoot.getWindowVisibleDisplayFrame(visible);
        // Example: root height 2400 with visible.bottom 1500 gives hidden 900, above 2400 / 4 =
        // 600, so the keyboard counts as shown. A closed keyboard leaves only a small gap such as
        // the navigation bar.
        int hidden = watchedRoot.getRootView().getHeight() - visible.bottom;
        // More than a quarter of the screen covered counts as the keyboard.
        boolean shown = hidden > watchedRoot.getRootView().getHeight() / 4;
        // Logs only on a change of state, not on every layout pass.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            Log.d(TAG, shown ? "keyboard shown, height " + hidden : "keyboard hidden");
        }
    }

    private void stopWatching() {
        if (watchedRoot != null) {
            watchedRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            watchedRoot = null;
        }
        // Resetting means the next watched activity starts as hidden, so a keyboard already open
        // there gets logged.
        keyboardShown = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Detaches any previous watch first, so the listener never stays on an old decor view even
        // if its pause was missed.
        stopWatching();
        watchedRoot = activity.getWindow().getDecorView();
        watchedRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Stops only when the paused activity is the one being watched, so a late pause of an
        // older activity leaves the new watch intact.
        if (watchedRoot == activity.getWindow().getDecorView()) {
            stopWatching();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
