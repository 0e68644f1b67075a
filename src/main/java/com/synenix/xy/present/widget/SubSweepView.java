/*
 * Paints a bitmap through a shader shifted horizontally by bitmapX, filling the view's drawing
 * rect as a pill for shape 1 or a plain rectangle for shape 2. An animator drives the shift
 * through setBitmapX, and each call triggers a redraw. Only the bitmap constructor creates the
 * shader, matrix and bounds. The other constructors leave bitmap null, so onDraw paints nothing
 * for them.
 */
package com.synenix.xy.present.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SubSweepView extends View {
    private Bitmap bitmap;
    private Paint paint;
    private BitmapShader shader;
    private Matrix matrix;
    private float bitmapX = 0f;
    private int shape;
    private Rect bounds;

    public SubSweepView(Context context) {
        this(context, null);
    }

    public SubSweepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubSweepView(Context context, Bitmap launchBitmap, int shape) {
        super(context);
        this.bitmap = launchBitmap;
        this.shape = shape;
        // CLAMP repeats the bitmap's edge pixels outside its area, so a shifted bitmap smears its
        // border colour rather than tiling.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bounds = new Rect();
        matrix = new Matrix();
        initPaint();
    }

    public SubSweepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = 0;
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap != null){
            // Moving the shader's local matrix slides the image inside a fixed shape, so the view
            // itself never moves.
            matrix.setTranslate(bitmapX, 0);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);

            getDrawingRect(bounds);

            if(shape == 1){
                RectF rectLight = new RectF(bounds);

                // A radius of half the bottom edge gives fully round ends; for example, a
                // 40-pixel-tall rect gets a radius of 20.
                canvas.drawRoundRect(rectLight, bounds.bottom / 2f, bounds.bottom / 2f, paint);
            }else if(shape == 2){
                RectF rectLight = new RectF(bounds);
                canvas.drawRect(rectLight,paint);
            }
        }
    }

    /**
     * ObjectAnimator finds this setter through the property name "bitmapX", so renaming it breaks
     * the animation.
     */
    public void setBitmapX(float offset){
        bitmapX = offset;
        invalidate();
    }
}
