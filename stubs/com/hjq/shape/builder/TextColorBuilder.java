// Stand-in for TextColorBuilder (com.hjq.shape), written from this project's calls.
package com.hjq.shape.builder;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Gradient fill and outline colour for a ShapeTextView's text. intoTextColor() redraws the view;
 * the view's onDraw hands its text drawing to draw(Runnable).
 */
public class TextColorBuilder {

    private final TextView textView;

    private int[] textGradientColors;
    private Integer textStrokeColor;
    private final float textStrokeSize;

    private int[] appliedGradientColors;
    private Integer appliedStrokeColor;

    public TextColorBuilder(TextView textView) {
        this.textView = textView;
        // No outline width is read from XML here, so a set outline colour draws 1dp wide.
        this.textStrokeSize = textView.getResources().getDisplayMetrics().density;
    }

    public TextColorBuilder setTextGradientColors(int startColor, int endColor) {
        textGradientColors = new int[] {startColor, endColor};
        return this;
    }

    public TextColorBuilder setTextStrokeColor(int color) {
        textStrokeColor = color;
        return this;
    }

    /** Applies the colours set so far to the text. */
    public void intoTextColor() {
        appliedGradientColors = textGradientColors;
        appliedStrokeColor = textStrokeColor;
        textView.invalidate();
    }

    /**
     * Draws the text through drawText (the TextView's own onDraw): first the outline when one is
     * set, then the fill, as a left-to-right gradient when gradient colours are set.
     */
    public void draw(Runnable drawText) {
        Paint paint = textView.getPaint();
        Shader ownShader = paint.getShader();
        if (appliedStrokeColor != null) {
            // TextView resets the paint colour on every draw, so the outline colour goes in a shader.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textStrokeSize);
            paint.setShader(new LinearGradient(0, 0, 1, 0,
                    appliedStrokeColor, appliedStrokeColor, Shader.TileMode.CLAMP));
            drawText.run();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        paint.setShader(appliedGradientColors != null
                ? new LinearGradient(0, 0, Math.max(1, textView.getWidth()), 0,
                        appliedGradientColors, null, Shader.TileMode.CLAMP)
                : ownShader);
        drawText.run();
        paint.setShader(ownShader);
    }
}
