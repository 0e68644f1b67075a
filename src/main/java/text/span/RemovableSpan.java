package text.span;

import android.text.Spannable;

/**
 * A span that takes itself out of the text once it no longer fits it, for example after part of
 * its text was deleted.
 */
public interface RemovableSpan {
    boolean shouldRemove(Spannable text);
}
