/*
 * Draws a text range with a horizontal linear gradient, shifted by translateX so that an outside
 * animator can slide the colors across the text. draw records the measured width for that animator
 * to use. With fewer than two colors the text is drawn plainly.
 */
package com.xiaofeng.xchat_core.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;
import com.xiaofeng.xchat_core.utils.RainbowNameCache;

public class RainbowSpan extends ReplacementSpan {
    private int[] colors = new int[0];
    private float[] positions = new float[0];
    private float translateX = 0f;
    private float textWidth = 0f;

    public RainbowSpan(int[] colors, float[] positions) {
        super();
        this.colors = colors;
        this.positions = positions;
    }

    public RainbowSpan(int nickId) {
        super();
        // On a cache miss, colors stays empty, so draw paints plain text.
        RainbowNickBean rainbowNickById = RainbowNameCache.getRainbowNickById(nickId);
        if(rainbowNickById != null){
            this.colors = rainbowNickById.getColorValues();
            this.positions = rainbowNickById.getPlaces();
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Only the width is reported; fm is left unchanged, so the line height comes from the
        // paint.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        textWidth = paint.measureText(text, start, end);
        if (colors.length < 2) {
            canvas.drawText(text, start, end, x, y, paint);
            return;
        }
        // The gradient spans exactly one text width starting at x + translateX and repeats, so
        // shifting it by a full width looks like no shift. With x 10, width 100 and translateX 40,
        // one period covers 50 to 150.
        LinearGradient linearGradient = new LinearGradient(x + translateX, 0, x + translateX * 1 + textWidth, 0, colors, positions, Shader.TileMode.REPEAT);
        paint.setColor(Color.WHITE);
        paint.setShader(linearGradient);
        paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));//加粗
        canvas.drawText(text, start, end, x, y, paint);
        // The shader is removed so that later text drawn with the same paint is not tinted.
        paint.setShader(null);
    }

    public float getTextWidth(){
        return textWidth;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }
}
