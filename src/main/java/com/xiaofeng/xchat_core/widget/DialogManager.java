/*
 * Builds and shows small dialogs entirely in code, over the activity found behind a context, and
 * keeps at most one of them in mDialog. Each show first dismisses the current dialog, then stores
 * and shows the new one unless the activity is finishing or destroyed. Every button, menu row and
 * cancel row calls dismissDialog before its listener, so a listener can open the next dialog
 * without it being closed at once. Progress dialogs look up the activity from the context passed
 * to each call, while confirm and menu dialogs use the constructor's context. The two
 * canceledOnClick flags affect only the dialogs built by showConfirm.
 */
package com.xiaofeng.xchat_core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.List;

/**
 * Shows the app's small dialogs (progress, confirm, menu) over one activity, one at a time: each
 * new dialog replaces the one shown before, and dismissDialog closes whichever is shown. The
 * views are built in code on the platform AlertDialog.
 */
public class DialogManager {

    /**
     * Confirm and menu dialogs look for their activity through this context, and textOf reads
     * default labels from it.
     */
    private final Context mContext;
    /**
     * The dialog last stored by show. It is null when there is none, after dismissDialog, or when
     * showing failed.
     */
    private Dialog mDialog;
    /**
     * Only showConfirm reads these two flags, and they matter only when its cancelable argument is
     * true. Both start as true and stay set for later dialogs until they are changed.
     */
    private boolean canceledOnClickOutside = true;
    private boolean canceledOnClickBackKey = true;

    /** Called when the positive button of a confirm dialog is tapped. */
    public interface OkDialogListener {
        void onOk();
    }

    /** Confirm-dialog buttons; the cancel button needs no handler. */
    public interface OkCancelDialogListener {
        void onOk();

        /**
         * A default that does nothing, so a lambda can supply onOk alone.
         */
        default void onCancel() {
        }
    }

    /** An OkCancelDialogListener that does nothing on cancel. */
    public abstract static class AbsOkDialogListener implements OkCancelDialogListener {
        @Override
        public void onCancel() {
        }
    }

    public DialogManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCanceledOnClickOutside(boolean cancel) {
        canceledOnClickOutside = cancel;
    }

    public void setCanceledOnClickBackKey(boolean cancel) {
        canceledOnClickBackKey = cancel;
    }

    public boolean isDialogShowing() {
        // Also false after the user has closed the dialog with the back key or an outside tap,
        // since mDialog is not cleared then.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Closes the dialog shown now, if any.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception ignored) {
                // the window may already be gone with its activity
            }
        }
        // Cleared even when dismissing failed, so a later dismiss or show never touches the dead
        // dialog again.
        mDialog = null;
    }

    public void hideProgressDialog() {
        // The same as dismissDialog: it closes whatever dialog is shown, not only a progress
        // dialog.
        dismissDialog();
    }

    // ------------------------------------------------------------------ progress

    public void showProgressDialog(Context context) {
        showProgressDialog(context, null, true);
    }

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, true);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable, null);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable,
                                   DialogInterface.OnDismissListener dismissListener) {
        // Uses the context passed in, not the constructor's; if no Activity is found behind it,
        // nothing is shown.
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(activity, 20);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(activity));
        // A null or empty message leaves only the spinner.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            content.addView(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        dialog.setCancelable(cancelable);
        // Outside taps never close a progress dialog, even when cancelable lets the back key close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        if (dismissListener != null) {
            // The listener runs on every dismissal, including the one show triggers when a later
            // dialog replaces this one.
            dialog.setOnDismissListener(dismissListener);
        }
        show(dialog, activity);
    }

    public void showLoadingDialog(Context context) {
        // Differs from a progress dialog only in not being cancelable, so the back key does
        // nothing.
        showProgressDialog(context, null, false);
    }

    // ------------------------------------------------------------------ confirm

    public void showOkDialog(String message, OkDialogListener listener) {
        showOkDialog(message, true, listener);
    }

    public void showOkDialog(String message, boolean cancelable, OkDialogListener listener) {
        // Uses the constructor's context, unlike the progress dialogs.
        Activity activity = activityOf(mContext);
        if (activity == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Dismissing before onOk means a dialog opened by onOk through this manager is
                    // not closed straight away.
                    dismissDialog();
                    if (listener != null) {
                        listener.onOk();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        show(dialog, activity);
    }

    /**
     * A message with a single positive button. The flags say whether the dialog has a title line,
     * whether it may be cancelled, whether tapping outside cancels it and whether the message is
     * centered.
     */
    public void showOkAndLabelDialog(String message, String okLabel, boolean hasTitle, boolean cancelable,
                                     boolean cancelOutside, boolean centerMessage, OkDialogListener listener) {
        Activity activity = activityOf(mContext);
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setPositiveButton(okLabel, (d, which) -> {
                    dismissDialog();
                    if (listener != null) {
                        listener.onOk();
                    }
                });
        if (centerMessage) {
            // Centering uses a TextView built here in place of the builder's own message. It has
            // no bottom padding.
            builder.setView(messageView(activity, message));
        } else {
            builder.setMessage(message);
        }
        if (hasTitle) {
            // The title repeats the message text, since there is no separate title argument.
            builder.setTitle(message);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        show(dialog, activity);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        // Default labels come from the platform's ok and cancel strings, or are empty text when
        // there is no context.
        showOkCancelDialog(message, textOf(android.R.string.ok), textOf(android.R.string.cancel), cancelable, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okLabel, String cancelLabel, OkCancelDialogListener listener) {
        showOkCancelDialog(message, okLabel, cancelLabel, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okLabel, String cancelLabel, boolean cancelable,
                                   OkCancelDialogListener listener) {
        showConfirm(null, message, okLabel, 0, cancelLabel, 0, cancelable, listener);
    }

    public void showOkCancelWithTitleDialog(CharSequence title, CharSequence message, String okLabel, String cancelLabel,
                                            OkCancelDialogListener listener) {
        showConfirm(title, message, okLabel, 0, cancelLabel, 0, true, listener);
    }

    public void showOkCancelWithTitleDialog(CharSequence title, CharSequence message, String okLabel, String cancelLabel,
                                            boolean cancelable, OkCancelDialogListener listener) {
        showConfirm(title, message, okLabel, 0, cancelLabel, 0, cancelable, listener);
    }

    /**
     * Like showOkCancelDialog, with the colors of the two buttons; 0 keeps the default color.
     */
    public void showOkCancelColorDialog(CharSequence message, String okLabel, int okColor, String cancelLabel,
                                        int cancelColor, boolean cancelable, OkCancelDialogListener listener) {
        showConfirm(null, message, okLabel, okColor, cancelLabel, cancelColor, cancelable, listener);
    }

    /**
     * A confirm dialog whose positive button is red, for actions that can't be undone.
     */
    public void showWarningCancelDialog(CharSequence message, String okLabel, String cancelLabel, boolean cancelable,
                                        OkCancelDialogListener listener) {
        showConfirm(null, message, okLabel, Color.RED, cancelLabel, 0, cancelable, listener);
    }

    private void showConfirm(CharSequence title, CharSequence message, String okLabel, int okColor,
                             String cancelLabel, int cancelColor, boolean cancelable,
                             OkCancelDialogListener listener) {
        Activity activity = activityOf(mContext);
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With no title, the message is set even when it is empty. With a title, an empty message
        // is left out.
        if (TextUtils.isEmpty(title)) {
            builder.setMessage(message);
        } else {
            builder.setTitle(title);
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
        }
        builder.setPositiveButton(okLabel, (d, which) -> {
            dismissDialog();
            if (listener != null) {
                listener.onOk();
            }
        });
        builder.setNegativeButton(cancelLabel, (d, which) -> {
            dismissDialog();
            if (listener != null) {
                listener.onCancel();
            }
        });
        AlertDialog dialog = builder.create();
        // Back-key cancel and outside-tap cancel each need both the argument and the matching
        // manager flag. For example, cancelable true with setCanceledOnClickOutside(false) still
        // closes on the back key but not on an outside tap.
        dialog.setCancelable(cancelable && canceledOnClickBackKey);
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnClickOutside);
        show(dialog, activity);
        // Colors are applied after show, because an AlertDialog creates its buttons only when
        // first shown and getButton returns null before that. If show skipped a finishing
        // activity, the buttons stay null and the colors are not applied.
        if (okColor != 0 && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(okColor);
        }
        if (cancelColor != 0 && dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }

    // ------------------------------------------------------------------ menu

    public void showCommonPopupDialog(List<DialogButton> buttons, String cancelLabel) {
        showCommonPopupDialog(buttons, cancelLabel, true);
    }

    /**
     * A bottom menu: one row per button, then the cancel row. A tap closes the menu and runs the
     * button's listener.
     */
    public void showCommonPopupDialog(List<DialogButton> buttons, String cancelLabel, boolean cancelOutside) {
        Activity activity = activityOf(mContext);
        // A null list shows nothing, and a null entry in the list is skipped below.
        if (activity == null || buttons == null) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (DialogButton button : buttons) {
            if (button == null) {
                continue;
            }
            TextView row = menuRow(activity, button.mText);
            // A text color of 0 keeps the row's default color.
            if (button.mTextColor != 0) {
                row.setTextColor(button.mTextColor);
            }
            // Each row closes the menu before running its listener, so a listener can open another
            // dialog.
            row.setOnClickListener(v -> {
                dismissDialog();
                if (button.mClickListener != null) {
                    button.mClickListener.onItemClick();
                }
            });
            list.addView(row);
        }
        // With no cancel label there is no cancel row. The menu then closes only through a row,
        // the back key, or an outside tap when cancelOutside allows it.
        if (!TextUtils.isEmpty(cancelLabel)) {
            TextView cancel = menuRow(activity, cancelLabel);
            cancel.setOnClickListener(v -> dismissDialog());
            list.addView(cancel);
        }
        // A plain Dialog is used so its window can be moved to the bottom, stretched to full width
        // and given a transparent background behind the white list.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(list);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        // The window is configured only after setContentView and before show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show(dialog, activity);
    }

    // ------------------------------------------------------------------ helpers

    private void show(Dialog dialog, Activity activity) {
        // The previous dialog is closed first, even when the new one is then not shown because the
        // activity is going away; mDialog stays null in that case.
        dismissDialog();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mDialog = dialog;
        // If showing throws, mDialog is reset, so no failed dialog is kept and isDialogShowing
        // reports false.
        try {
            dialog.show();
        } catch (Exception e) {
            mDialog = null;
        }
    }

    private static TextView menuRow(Context context, CharSequence text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = dp(context, 14);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static View messageView(Context context, CharSequence message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        text.setPadding(pad, pad, pad, 0);
        return text;
    }

    private String textOf(int res) {
        // Without a context the label is empty text.
        return mContext == null ? "" : mContext.getString(res);
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel. For example, 14 dp at density 2.75 gives 38.5 + 0.5 = 39
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity activityOf(Context context) {
        // Walks down through base contexts until an Activity appears. A chain that ends in a
        // context that is not a wrapper returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
