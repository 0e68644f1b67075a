// Stand-in for Android-PickerView's BasePickerView, written from this project's calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

/** Shows the picker's content in a dialog with cancel and confirm buttons. */
public abstract class BasePickerView {

    protected final Context context;
    protected final PickerStyle style;

    protected BasePickerView(Context context, PickerStyle style) {
        this.context = context;
        this.style = style;
    }

    /** Shows the picker. */
    public void show() {
        View content = createContent();
        if (style.backgroundColor != 0) {
            content.setBackgroundColor(style.backgroundColor);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> onSubmit(content))
                .create();
        dialog.setCanceledOnTouchOutside(style.cancelableOutside);
        dialog.show();
        styleButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), style.cancelColor);
        styleButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE), style.submitColor);
    }

    private void styleButton(Button button, int color) {
        if (button == null) {
            return;
        }
        if (color != 0) {
            button.setTextColor(color);
        }
        if (style.buttonTextSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.buttonTextSize);
        }
    }

    /** The view the user chooses with. */
    protected abstract View createContent();

    /** Reports what is chosen in content. */
    protected abstract void onSubmit(View content);
}
