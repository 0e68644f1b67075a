/*
 * Detects the soft keyboard showing and hiding by watching the height of the window's visible
 * display frame on every global layout of the activity's decor view. The first measurement only
 * sets a baseline. After that, a drop of more than 200 pixels reports shown and a rise of more
 * than 300 reports hidden, each with the height difference. attach is the way to create a watcher
 * with a listener.
 */
package com.talvevex.kc.room.avroom.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 键盘高度监听器
 *
 */
public class KeyboardHeightWatcher {

    // 键盘高度监听回调接口
    public interface KeyboardHeightListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private View decorView;
    /**
     * Held weakly so the watcher does not keep the listener alive. Once it is collected, callbacks
     * stop silently.
     */
    private WeakReference<KeyboardHeightListener> listenerRef;

    public KeyboardHeightWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        // The layout listener is added here and never removed, so it runs on every layout of the
        // window for the activity's life.
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardHeightListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // 测量布局尺寸
                int displayHeight = rect.height();
                // Zero means no baseline yet. The first pass only records the height.
                if (lastHeight == 0) {
                    lastHeight = displayHeight;
                    return;
                }
                if (lastHeight != displayHeight) {
                    // E.g. from 2000 to 1200 reports shown(800) and stores 1200; back to 2000
                    // reports hidden(800). Smaller changes are ignored and the baseline is kept,
                    // so 2000 to 1900 leaves lastHeight at 2000.
                    if (lastHeight - displayHeight > 200) {
                        listener.onKeyboardShown(lastHeight - displayHeight);
                        lastHeight = displayHeight;
                    } else if (displayHeight - lastHeight > 300) {
                        listener.onKeyboardHidden(displayHeight - lastHeight);
                        lastHeight = displayHeight;
                    }
                }
            }
        });
    }

    /**
     * The watcher is not returned. It stays reachable through the decor view's observer, which
     * holds its layout listener.
     */
    public static void attach(Activity activity, KeyboardHeightListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }

    /**
     * Last visible frame height in pixels that produced a callback, or the first one measured.
     */
    private int lastHeight;

    private void setListener(KeyboardHeightListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}
