/*
 * Reacts to span changes on an editable Spannable it is attached to. It moves a selection boundary
 * that lands inside an anchor span to that span's nearer edge. It removes removable spans once
 * they report they should go. It notifies every selection-aware span when the selection start
 * moves to an empty range.
 */
package text.selection

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import kotlin.math.abs
import text.span.AnchorSpan
import text.span.RemovableSpan
import text.span.SelectionAwareSpan

class SelectionSpanWatcher : SpanWatcher {
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {

    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {

    }

    override fun onSpanChanged(text: Spannable, what: Any?, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        // Snap the selection end to the nearer edge of an anchor span
        if (what == Selection.SELECTION_END && oend != nstart) {
            val anchorSpans = text.getSpans(nstart, nend, AnchorSpan::class.java)
            if (anchorSpans != null && anchorSpans.isNotEmpty()) {
                // Only the first anchor span found is used when several overlap the new position.
                val anchorSpan = anchorSpans[0]
                val start = text.getSpanStart(anchorSpan)
                val end = text.getSpanEnd(anchorSpan)
                // Ties go to the end. Example: for a span from 5 to 10, position 7 snaps to 5 and
                // position 8 snaps to 10.
                val correctIndex = if (abs(nstart - end) <= abs(nstart - start)) end else start
                // Setting the selection here fires this callback again, but the boundary then sits
                // on an edge and snaps to the same index.
                Selection.setSelection(text, Selection.getSelectionStart(text), correctIndex)
            }
        }
        // Snap the selection start to the nearer edge of an anchor span
        if (what == Selection.SELECTION_START && oend != nstart) {
            val anchorSpans = text.getSpans(nstart, nend, AnchorSpan::class.java)
            if (anchorSpans != null && anchorSpans.isNotEmpty()) {
                val anchorSpan = anchorSpans[0]
                val start = text.getSpanStart(anchorSpan)
                val end = text.getSpanEnd(anchorSpan)
                val correctIndex = if (abs(nstart - end) <= abs(nstart - start)) end else start
                Selection.setSelection(text, correctIndex, Selection.getSelectionEnd(text))
            }
        }
        if (what is RemovableSpan && what.shouldRemove(text)) {
            text.removeSpan(what)
        }
        // Listeners are notified only when the new start range is empty.
        if (what == Selection.SELECTION_START && oend != nstart && nstart == nend) {
            text.getSpans(0, text.length, SelectionAwareSpan::class.java).forEach { it.onSelectionChanged(text) }
        }
    }
}
