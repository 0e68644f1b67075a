package span;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * Puts a gradient (and optionally bold and a click) over a whole text.
 */
public class GradientSpanHelper {

    /**
     * @param sp         the text to style
     * @param text       the same text, to size the gradient
     * @param colors     the gradient's colors
     * @param isBold     whether the text is bold
     * @param underline  whether the clickable text is underlined
     * @param clickColor color of the clickable text (a color value)
     * @param clickfunc  tap handler, or null for no click
     * @param groupId    names the gradient of this text
     */
    public static SpannableString apply(SpannableString sp, String text, int[] colors, boolean isBold, boolean underline,
                                        int clickColor, View.OnClickListener clickfunc, int groupId) {
        if (sp == null || sp.length() == 0) {
            return sp;
        }
        sp.setSpan(new GradientTextSpan(String.valueOf(groupId), text, colors, 0), 0, sp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isBold) {
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickfunc != null) {
            ClickSpan click = new ClickSpan(clickColor, clickfunc);
            click.setShowUnderLine(underline);
            sp.setSpan(click, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
