package adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters of the layouts' custom attributes.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /**
     * Sets the text only when it differs, so that a rebind does not reset the cursor or selection.
     */
    @BindingAdapter("text")
    public static void setText(TextView view, String text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
