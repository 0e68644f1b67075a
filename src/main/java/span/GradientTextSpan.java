package span;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.NonNull;

/**
 * Paints a whole text in a left-to-right color gradient. The gradient spans the width of the text
 * plus padding pixels, so a padding shifts where the last color is reached. The key names the text
 * (equal keys draw alike).
 */
public class GradientTextSpan extends CharacterStyle implements UpdateAppearance {

    private final String mKey;
    private final String mText;
    private final int[] mColors;
    private final int mPadding;

    public GradientTextSpan(String key, String text, int[] colors, int padding) {
        mKey = key;
        mText = text == null ? "" : text;
        mColors = colors == null || colors.length == 0 ? new int[]{0xFFFFFFFF, 0xFFFFFFFF}
                : colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        mPadding = padding;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        float width = tp.measureText(mText) + mPadding;
        tp.setShader(new LinearGradient(0, 0, Math.max(1, width), 0, mColors, null, Shader.TileMode.CLAMP));
    }
}
