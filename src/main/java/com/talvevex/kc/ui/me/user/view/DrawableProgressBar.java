/*
 * Progress bar that fills a rounded part of its padded area with a bitmap shader. The drawable
 * from XML or a setter becomes a bitmap, and the shader scales it so its height matches the padded
 * height. The shader depends on the view height, so it is built again in onSizeChanged.
 * setProgress clamps the value and stores it as a fraction. onDraw clips to a rounded rect that
 * fraction wide, anchored at the right edge in RTL locales, then draws the full rounded bar
 * through that clip.
 */
package com.talvevex.kc.ui.me.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.xiaofeng.erban.R;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

/**
 * 通过Drawable渲染的进度条
 */
public class DrawableProgressBar extends View {

    //绘图相关变量
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept so the shader can be rebuilt from it whenever the view height changes.
     */
    private Bitmap bitmap;
    private BitmapShader shader;

    //进度相关参数
    private int maxValue = 100;
    private int progressValue = 0;
    /**
     * Progress as a share of maxValue, from 0 to 1; onDraw reads only this value.
     */
    private float fraction = 0f;
    //圆角半径
    private float cornerRadius = -1;


    public DrawableProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public DrawableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Without attributes the bar keeps max 100 and progress 0, and draws nothing until a drawable
     * is set.
     */
    public DrawableProgressBar(Context context) {
        super(context);
    }

    /**
     * Returns null when there is no bitmap or before layout, while the height is still 0;
     * onSizeChanged builds it later. Example: visible height 20 and bitmap height 40 give scale
     * 0.5. CLAMP repeats the bitmap's edge pixels past its scaled width.
     */
    private BitmapShader createShader(Bitmap mBitmap) {
        if (mBitmap == null) {
            return null;
        }
        float visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (visibleHeight <= 0) {
            return null;
        }
        float mScale = visibleHeight * 1f / mBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(mScale, mScale);

        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    /**
     * Drawables other than BitmapDrawable, such as shapes, are drawn into a new bitmap at their
     * intrinsic size. The size is at least 1x1, because an intrinsic size can be -1.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth())
                , Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableProgressBar);

        //初始化进度条
        Drawable drawable = ta.getDrawable(R.styleable.DrawableProgressBar_drawable);
        if (drawable != null) {
            setProgressDrawable(drawable);
        }
        cornerRadius = ta.getDimension(R.styleable.DrawableProgressBar_cornerRadius, -1);

        maxValue = ta.getInt(R.styleable.DrawableProgressBar_maxValue, 100);
        progressValue = ta.getInt(R.styleable.DrawableProgressBar_progressValue, 0);

        ta.recycle();

        // Runs after both maxValue and progressValue are read, so the XML progress is clamped
        // against the XML max.
        setProgress(progressValue);
    }

    private void updateShader() {
        if (bitmap != null) {
            shader = createShader(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while there is no shader or the progress is zero.
        if (shader == null || fraction <= 0) {
            return;
        }
        float l = getPaddingLeft();
        float t = getPaddingTop();
        float r = getWidth() - getPaddingRight();
        float b = getHeight() - getPaddingBottom();

        float width = (r - l);
        if (width <= 0 || (b - t) <= 0) {
            return;
        }

        // Example: an inner width of 200 at fraction 0.3 fills 60 px.
        float curW = width * fraction;

        paint.setShader(shader);

        Path path = new Path();
        RectF rect;
        if (LocaleUtils.isRtl()) {
            rect = new RectF(r - curW, t, r, b);
        } else {
            rect = new RectF(l, t, l + curW, b);

        }
        // The radius is capped at half the filled width so a short fill stays rounded;
        // cornerRadius 10 with curW 8 gives 4.
        float radius = Math.min(cornerRadius, rect.width() / 2f);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(path);


        // Drawn through the clip, the fill takes the bar's outer rounding on its anchored end and
        // a rounded leading edge.
        canvas.drawRoundRect(l, t, r, b, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only an unset radius is derived from the height; a radius set through XML or
        // setProgressCornerRadius is kept.
        if (this.cornerRadius < 0) {
            this.cornerRadius = h / 2f;
        }
        updateShader();

    }

    public void setMax(int max) {
        // Max is held at 1 or more, and the current progress is clamped again against it.
        this.maxValue = Math.max(1, max);
        setProgress(progressValue);
    }

    public void setProgress(int progress) {
        // With max 100, progress 150 becomes 100 (fraction 1.0) and -5 becomes 0.
        this.progressValue = Math.max(0, Math.min(progress, maxValue));
        this.fraction = (maxValue == 0 ? 0f : this.progressValue * 1f / maxValue);
        invalidate();
    }

    public void setProgressCornerRadius(float radius) {
        this.cornerRadius = Math.max(0f, radius);
        invalidate();
    }

    public void setProgressDrawable(Drawable drawable) {
        this.bitmap = toBitmap(drawable);
        // If this is called before layout, the shader stays null until onSizeChanged builds it.
        this.shader = createShader(bitmap);
        invalidate();
    }

    public void setProgressDrawableRes(int id) {
        setProgressDrawable(ContextCompat.getDrawable(getContext(), id));
    }
}
