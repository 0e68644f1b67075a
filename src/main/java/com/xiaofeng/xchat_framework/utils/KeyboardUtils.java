/*
 * Wraps InputMethodManager to hide the soft keyboard for a dialog fragment or an activity and to
 * show it for a given view, and tests whether a screen point falls inside a view. Every method
 * returns early on a null argument. Hiding needs a focused view with a non-null window token,
 * because the manager hides by window token.
 */
package com.xiaofeng.xchat_framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

public class KeyboardUtils {
    public static void hideSoftInput(DialogFragment fragment) {
        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Dialog dialog = fragment.getDialog();
        if (dialog != null && imm != null) {
            // A dialog has its own window, so the token must come from the dialog's focused view,
            // not the activity's.
            if (dialog.getCurrentFocus() != null && dialog.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) {
            return false;
        }

        View view = activity.getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // When no view is active for input, nothing is hidden and false is returned.
                if (imm.isActive()) {
                    return imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return false;
    }

    public static boolean isPointInView(View view, float rx, float ry) {
        if (view == null) {
            return false;
        }

        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // All four edges are exclusive, so with the view at x 100 and 50 wide, rx 100 and rx 150
        // give false while rx 120 gives true.
        if (rx > x && rx < (x + view.getWidth()) && ry > y && ry < (y + view.getHeight())) {
            return true;
        } else {
            return false;
        }
    }

    public static void showSoftInput(Activity context, View view, int openType) {
        if (context == null) {
            return;
        }

        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null || inputManager == null) {
            return;
        }
        // The view is made focusable and given focus first so it can become the input target
        // before showSoftInput is called.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // openType goes straight to Window.setSoftInputMode, so it takes
        // WindowManager.LayoutParams SOFT_INPUT_* values.
        context.getWindow().setSoftInputMode(openType);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
