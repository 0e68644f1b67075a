// Stand-in for GradientTextView (com.flyjingfish.gradienttextviewlib), written from this
// project's calls.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can fill its text with a linear gradient of the colours set, at the angle set
 * (degrees: 0 runs start to end, 270 top to bottom), and outline it with a colour or a gradient.
 * Without gradient colours the text keeps its own colour (and any shader set on its paint).
 */
public class GradientTextView extends TextView {

    private int[] gradientColors;
    private int[] gradientStrokeColors;
    private Integer strokeTextColor;
    private float strokeWidth;
    private float angle;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors != null && colors.length > 0 ? colors.clone() : null;
        invalidate();
    }

    public void setGradientStrokeColors(int[] colors) {
        gradientStrokeColors = colors != null && colors.length > 0 ? colors.clone() : null;
        invalidate();
    }

    public void setStrokeTextColor(int color) {
        strokeTextColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        Shader ownShader = paint.getShader();
        if (strokeWidth > 0 && (gradientStrokeColors != null || strokeTextColor != null)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            // TextView resets the paint colour on each draw, so a plain outline colour goes in a
            // shader as well.
            paint.setShader(gradientStrokeColors != null
                    ? gradient(gradientStrokeColors)
                    : gradient(new int[] {strokeTextColor, strokeTextColor}));
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        paint.setShader(gradientColors != null ? gradient(gradientColors) : ownShader);
        super.onDraw(canvas);
        paint.setShader(ownShader);
    }

    /** A gradient across the view along the angle, passing through its centre. */
    private Shader gradient(int[] colors) {
        if (colors.length == 1) {
            colors = new int[] {colors[0], colors[0]};
        }
        float width = getWidth();
        float height = getHeight();
        double radians = Math.toRadians(angle);
        float dx = (float) Math.cos(radians);
        float dy = (float) -Math.sin(radians);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            dx = -dx;
        }
        float reach = Math.abs(dx) * width / 2 + Math.abs(dy) * height / 2;
        float cx = width / 2;
        float cy = height / 2;
        return new LinearGradient(cx - dx * reach, cy - dy * reach, cx + dx * reach, cy + dy * reach,
                colors, null, Shader.TileMode.CLAMP);
    }
}
