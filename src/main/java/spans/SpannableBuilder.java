/*
 * Collects text in one SpannableStringBuilder and remembers the range of the last appended piece,
 * so each setter spans exactly that piece; a setter called before the next append styles the same
 * range again.
 */
package spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: create or append adds a piece, and the setters that follow
 * style that last piece.
 */
public final class SpannableBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start and end of the last appended piece; they are equal when that piece was null or empty.
     */
    private int start;
    private int end;

    private SpannableBuilder() {
    }

    public static SpannableBuilder create(CharSequence text) {
        return new SpannableBuilder().append(text);
    }

    public SpannableBuilder append(CharSequence text) {
        start = builder.length();
        if (text != null) {
            builder.append(text);
        }
        end = builder.length();
        return this;
    }

    public SpannableBuilder setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /**
     * Size in pixels.
     */
    public SpannableBuilder setTextSize(int sizePx) {
        return span(new AbsoluteSizeSpan(sizePx));
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    private SpannableBuilder span(Object what) {
        // An empty piece has no range to style, so the span is dropped rather than set over zero
        // characters.
        if (end > start) {
            builder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
