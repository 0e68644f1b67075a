package text.span;

import android.text.Spannable;

/**
 * A span told whenever the cursor of its text moves.
 */
public interface SelectionAwareSpan {
    void onSelectionChanged(Spannable text);
}
