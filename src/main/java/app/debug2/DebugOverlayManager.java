/*
 * Implements the debug overlay hooks by lazily creating one keyboard observer in init and dropping
 * it in release. Showing the debug button does nothing here.
 */
package app.debug2;

import android.content.Context;

import v4.DebugOverlay;

import app.debug.DebugHelper;
import app.debug.KeyboardObserver;

public class DebugOverlayManager implements DebugOverlay {

    private KeyboardObserver keyboardObserver = null;
    private DebugHelper debugHelper = null;

    @Override
    public void init(Context context) {
        // Repeated init calls keep the first observer instead of creating another.
        if (keyboardObserver == null)
            keyboardObserver = new KeyboardObserver(context);
    }

    @Override
    public void showDebugButton(Context context) {
    }

    @Override
    public void release() {
        if (keyboardObserver != null) {
            keyboardObserver.release();
            keyboardObserver = null;
        }
    }
}
