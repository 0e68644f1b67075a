package span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A clickable stretch of text (a nick, a mention, a link) in its own color: a tap goes to the
 * listener, with the view the text is in. The color is a color resource or a color value; 0 keeps
 * the text's color.
 */
public class ClickSpan extends ClickableSpan {

    private final int mColor;
    private final View.OnClickListener mListener;
    private boolean mShowUnderLine = true;

    public ClickSpan(int color, View.OnClickListener listener) {
        this(null, color, listener);
    }

    public ClickSpan(Context context, int color, View.OnClickListener listener) {
        mColor = resolve(context, color);
        mListener = listener;
    }

    /**
     * A resource id (package byte set, alpha byte of a plain color) is looked up; anything else is
     * taken as the color itself.
     */
    private static int resolve(Context context, int color) {
        int pkg = color >>> 24;
        if (context != null && (pkg == 0x7f || pkg == 0x01)) {
            try {
                return ContextCompat.getColor(context, color);
            } catch (Exception ignored) {
                return color;
            }
        }
        return color;
    }

    public void setShowUnderLine(boolean showUnderLine) {
        mShowUnderLine = showUnderLine;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (mColor != 0) {
            ds.setColor(mColor);
        }
        ds.setUnderlineText(mShowUnderLine);
    }
}
