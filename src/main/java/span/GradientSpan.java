package span;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Text painted in a left-to-right color gradient (noble and rainbow names).
 * <p>
 * Built from a text, the span draws that text in place of the characters it covers, cut with an
 * ellipsis at maxWidth pixels; built from colors alone, it paints the covered characters.
 */
public class GradientSpan extends ReplacementSpan {

    private final int[] mColors;
    private final String mText;
    private final int mMaxWidth;

    /**
     * Paints the covered characters themselves.
     */
    public GradientSpan(int[] colors) {
        this(null, null, colors, 0);
    }

    /**
     * @param placeholder the characters the span covers (only their length matters)
     * @param text        the text drawn instead
     * @param colors      the gradient's colors, left to right
     * @param maxWidth    widest the text may be, in pixels (0 for no limit)
     */
    public GradientSpan(String placeholder, String text, int[] colors, int maxWidth) {
        mText = text;
        mColors = colors == null || colors.length == 0 ? new int[]{0xFFFFFFFF, 0xFFFFFFFF} : colors;
        mMaxWidth = maxWidth;
    }

    private CharSequence shown(Paint paint, CharSequence text, int start, int end) {
        CharSequence s = mText != null ? mText : text.subSequence(start, end);
        if (mMaxWidth > 0 && paint instanceof TextPaint) {
            s = TextUtils.ellipsize(s, (TextPaint) paint, mMaxWidth, TextUtils.TruncateAt.END);
        } else if (mMaxWidth > 0) {
            TextPaint tp = new TextPaint(paint);
            s = TextUtils.ellipsize(s, tp, mMaxWidth, TextUtils.TruncateAt.END);
        }
        return s;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        CharSequence s = shown(paint, text, start, end);
        return Math.round(paint.measureText(s, 0, s.length()));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        CharSequence s = shown(paint, text, start, end);
        float width = paint.measureText(s, 0, s.length());
        Shader old = paint.getShader();
        int[] colors = mColors.length == 1 ? new int[]{mColors[0], mColors[0]} : mColors;
        paint.setShader(new LinearGradient(x, 0, x + Math.max(1, width), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawText(s, 0, s.length(), x, y, paint);
        paint.setShader(old);
    }
}
