/*
 * Builds its whole layout in code: a vertical root with the message above a row of equal-width
 * buttons. setMessage, setButtons and setListener each return the dialog, so they chain and can
 * come in any order. Each click handler reads the listener only when tapped.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a row of buttons. A tap on a button closes the dialog and tells the listener
 * the button's index in the array given to {@link #setButtons}.
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final LinearLayout buttonRow;
    private DialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels, e.g. density 2.0 gives 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow);
        setContentView(root);
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setButtons(String[] labels) {
        // Calling setButtons again replaces the row rather than adding to it.
        buttonRow.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            // Captured per loop turn so each button reports its own position in labels.
            final int index = i;
            Button button = new Button(getContext());
            button.setText(labels[i]);
            button.setOnClickListener(v -> {
                // The dialog is closed before the listener runs, so the listener is free to open
                // another one.
                dismiss();
                if (listener != null) {
                    listener.onButtonClick(index);
                }
            });
            // Zero width with weight 1 splits the row equally among the buttons.
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    public ConfirmDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DialogListener {
        void onButtonClick(int which);
    }
}
