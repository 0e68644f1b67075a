/*
 * Tracks the keyboard from safe-inset changes on the friend dialog's root. It reads IME visibility
 * from the window insets and keeps lastKeyboardHeight and keyboardShown on FriendSearchDialog.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnSafeInsetsChangeListener;

class KeyboardVisibilityListener implements OnSafeInsetsChangeListener {
    final FriendSearchDialog friendDialog;
    final View rootView;
    final CustomDialog dialog;

    KeyboardVisibilityListener(FriendSearchDialog friendDialog, View rootView, CustomDialog dia) {
        this.friendDialog = friendDialog;
        this.rootView = rootView;
        this.dialog = dia;
    }

    @Override
    public void onChange(Rect rect) {
        // While no height is recorded yet, the change only stores the bottom inset below.
        if (friendDialog.lastKeyboardHeight == 0) {
        } else if (!WindowInsetsCompat.toWindowInsetsCompat(rootView.getRootWindowInsets())
            .isVisible(WindowInsetsCompat.Type.ime()) && !friendDialog.keyboardShown) {

            // When the IME is hidden and keyboardShown is false, focus is cleared from whatever
            // view holds it and requested again on the dialog root, then the flag is set.
            if (dialog.getDialogImpl() != null && dialog.getDialogImpl().boxRoot != null) {
                if (dialog.getDialogImpl().boxRoot.findFocus() != null) {
                    dialog.getDialogImpl().boxRoot.findFocus().clearFocus();
                }
                dialog.getDialogImpl().boxRoot.requestFocusOnResume();
            }
            friendDialog.keyboardShown = true;
        } else {
            // Any other case, including a visible IME, clears the flag.
            friendDialog.keyboardShown = false;
        }
        // Stored on every change; the first branch above is taken again only while this value is
        // 0.
        friendDialog.lastKeyboardHeight = rect.bottom;
    }
}
