/*
 * Draws a rounded-rectangle outline whose stroke is a diagonal linear gradient from startColor to
 * endColor. The constructor sets the paint to stroke only, while the drawing rectangle and the
 * gradient shader are built in onBoundsChange, so nothing shaped is drawn until bounds are set.
 * draw just replays the cached rectangle. Alpha and color filter go straight to the shared paint
 * and request a redraw.
 */
package com.xiaofeng.xchat_core.other;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientStrokeDrawable extends Drawable {

    private final float strokeWidth;
    private final float radius;
    private final int startColor;
    private final int endColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public GradientStrokeDrawable(int startColor, int endColor, float strokeWidth, float radius) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.strokeWidth = strokeWidth;
        this.radius = radius;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }


    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colors, since the interior and corners are left
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // inset by half the stroke so the stroke stays inside the bounds
        rectF.set(bounds.left + strokeWidth / 2, bounds.top + strokeWidth / 2, bounds.right - strokeWidth / 2, bounds.bottom - strokeWidth / 2);
        // With bounds (0,0,100,50) and stroke 4, the gradient runs from (2,2) to (98,48); CLAMP
        // keeps the end colors beyond those points.
        LinearGradient gradient = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom,
                startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

}
