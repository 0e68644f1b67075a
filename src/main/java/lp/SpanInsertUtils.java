package lp;

import android.text.Editable;
import android.text.Selection;

/**
 * Puts styled text into an editable at its caret.
 */
public class SpanInsertUtils {

    /**
     * Inserts text, spans included, at the caret (replacing a selected range); with no caret the
     * text is appended. The caret then stands after the inserted text.
     */
    public static void insert(Editable editable, CharSequence text) {
        if (editable == null || text == null) {
            return;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || end < 0) {
            start = end = editable.length();
        }
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        editable.replace(from, to, text);
        Selection.setSelection(editable, from + text.length());
    }
}
