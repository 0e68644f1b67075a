/*
 * Draws the image as a BitmapShader fill of a rounded-rectangle path. Each corner has its own
 * radius, and an optional stroke is drawn along the edge. updateShader turns the current drawable
 * into a bitmap. It builds a centre-crop shader matrix and the outline path from the radii. Image
 * setters, state changes, detaching and every invalidate() drop the cached bitmap. onDraw then
 * rebuilds it lazily before painting. The scale type is fixed to CENTER_CROP, and any other value
 * is ignored.
 */
package com.talvevex.kc.ui.widget;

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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xiaofeng.erban.R;

public class TopRoundImageView extends AppCompatImageView {

    // center_crop
    private Matrix createCenterCropMatrix(Bitmap bitmap, int viewWidth, int viewHeight) {
        // Uses the larger scale so the bitmap covers the view. For example, a 600x600 bitmap in a
        // 300x200 view scales by max(0.5, 0.333) = 0.5 to 300x300. It is then shifted by (0, -50)
        // to centre it.
        Matrix matrix = new Matrix();

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // 计算缩放比例，取较大的那个，以确保完全填充
        float scale = Math.max((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);

        // 设置缩放矩阵
        matrix.setScale(scale, scale);

        // 计算偏移量，使得图片居中
        float translateX = (viewWidth - bitmapWidth * scale) * 0.5f;
        // This offset is zero or negative on the covered axis, so the overflow is cropped equally
        // from both sides.
        float translateY = (viewHeight - bitmapHeight * scale) * 0.5f;

        matrix.postTranslate(translateX, translateY);

        return matrix;
    }


    // ==================== 成员变量 ====================
    private float topLeftRadius;
    /**
     * Corner radii are in pixels and are copied into radii by updateShader.
     */
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private float cornerRadius;
    /**
     * False while the superclass constructor runs. Image setters called from there must not touch
     * fields that are not yet initialised, such as radii and clipPath.
     */
    private boolean initialized;
    /**
     * Set when updateShader is called before construction finishes.
     */
    private boolean pendingUpdate;
    /**
     * Corner radii are stored as x/y pairs in clockwise order starting at the top-left, the layout
     * Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private final RectF rect = new RectF();
    private final RectF strokeRect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Holds the fill outline after updateShader. onDraw reuses it for the stroke outline when a
     * stroke is drawn.
     */
    private final Path clipPath = new Path();
    // 画笔
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 缓存
    private Bitmap bitmap;
    /**
     * The shader is built from bitmap. Clearing both here and in the setters makes the next
     * updateShader or onDraw rebuild them.
     */
    private BitmapShader shader;
    // ==================== 边框参数 ====================
    private int strokeColor;
    private int strokeWidth;

    // ==================== 构造函数 ====================
    public TopRoundImageView(Context context) {
        this(context, null);
    }

    public TopRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Applied before initialized is set, and setScaleType below accepts only this value.
        setScaleType(ScaleType.CENTER_CROP); // 强制居中裁剪
        loadAttributes(context, attrs, defStyle);
        initialized = true;
        // Runs the deferred update now that every field exists. Without a drawable or a laid-out
        // size, it only fills radii.
        updateShader();
    }

    // ==================== 核心方法 ====================
    private Bitmap toBitmap(Drawable drawable) {
        // Uses a BitmapDrawable's own bitmap without copying.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        /** ColorDrawable 的固有宽高为 -1，这里使用固定尺寸 */
        if (drawable instanceof ColorDrawable) {
            // A 2x2 bitmap is enough for a solid colour, because the centre-crop matrix stretches
            // it over the whole view.
            w = 2;
            h = 2;
        }

        // Drawables without an intrinsic size are drawn at the view's size. Before layout this
        // stays 0 and the method returns null.
        if (w <= 0) w = getWidth();
        if (h <= 0) h = getHeight();

        if (w > 0 && h > 0) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        return null;
    }


    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }

        // The numeric indices are positions within R.styleable.RoundImageView.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
        try {
            // The shared radius at index 2 is the fallback for any corner that has no value of its
            // own.
            cornerRadius = ta.getDimension(2, 0);

            topLeftRadius = ta.hasValue(5)
                    ? ta.getDimension(5, 0)
                    : cornerRadius;

            topRightRadius = ta.hasValue(6)
                    ? ta.getDimension(6, 0)
                    : cornerRadius;

            bottomRightRadius = ta.hasValue(4)
                    ? ta.getDimension(4, 0)
                    : cornerRadius;

            bottomLeftRadius = ta.hasValue(3)
                    ? ta.getDimension(3, 0)
                    : cornerRadius;

            // strokeWidth is whole pixels, and the stroke colour defaults to fully transparent.
            strokeWidth = ta.getDimensionPixelSize(1, 0);
            strokeColor = ta.getColor(0, 0x00000000);
        } finally {
            ta.recycle();
        }

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    private void updateShader() {
        if (!initialized) {
            pendingUpdate = true;
            return;
        }
        // 更新缓存
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;


        Drawable drawable = getDrawable();
        // Without a drawable or a laid-out size, only radii is refreshed. The bitmap, shader and
        // path keep their previous contents.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;

        bitmap = toBitmap(drawable);
        if (bitmap == null) return;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Built for the current view size, so the crop is correct only until the size changes.
        // onSizeChanged therefore calls this method again.
        Matrix matrix = createCenterCropMatrix(bitmap, getWidth(), getHeight());
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);

        // 预生成裁剪路径
        clipPath.reset();
        // The path covers the whole view, so the image fills the view except where the corners are
        // rounded off.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        clipPath.close();
    }

    // ==================== 公开API ====================
    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
        // Rebuilds the shader and path, then calls invalidate. That call clears the cached bitmap,
        // so onDraw converts the drawable again.
        updateShader();
        invalidate();
    }

    public void setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        updateShader();
        invalidate();
    }

    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
        updateShader();
        invalidate();
    }

    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        updateShader();
        invalidate();
    }

    public void setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        updateShader();
        invalidate();
    }

    public void setCornerRadius(float radius) {
        // Applies the same radius to all four corners.
        setRadii(radius, radius, radius, radius);
    }

    // ==================== 强制居中裁剪 ====================
    @Override
    public ScaleType getScaleType() {
        // Always reports CENTER_CROP, whatever was requested.
        return ScaleType.CENTER_CROP;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type is dropped silently, so the shader's centre-crop matrix and the
        // reported type always agree.
        if (scaleType != ScaleType.CENTER_CROP) return;
        super.setScaleType(scaleType);
    }

    // ==================== 绘制核心 ====================
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Nothing is drawn until the view has a drawable and a non-zero size, not even the default
        // ImageView content.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;

        // After any invalidate the bitmap is null here, so each such draw converts the drawable
        // and rebuilds the shader and path.
        if (bitmap == null) {
            bitmap = toBitmap(drawable);
            if (bitmap == null) {
                super.onDraw(canvas);
                return;
            }
            updateShader();
        }

        // Painting the path with the shader paint shows the image only inside the rounded outline.
        canvas.drawPath(clipPath, bitmapPaint);

        if (strokeWidth > 0) {
            // 描边绘制
            float borderOffset = strokeWidth / 2f;
            // Insetting by half the stroke width keeps the centred stroke inside the view. For
            // example, a 4px stroke on a 200x100 view uses the rectangle from (2,2) to (198,98).
            strokeRect.set(borderOffset,
                    borderOffset,
                    getWidth() - borderOffset,
                    getHeight() - borderOffset);

            // Overwrites the fill outline. updateShader restores it the next time it runs.
            clipPath.reset();
            clipPath.addRoundRect(strokeRect, radii, Path.Direction.CW);
            canvas.drawPath(clipPath, strokePaint);
        }
    }

    // ==================== 尺寸变化 ====================
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop matrix and path depend on the size, so they are rebuilt at the new dimensions.
        updateShader();
    }

    // ==================== 状态更新 ====================
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A state change such as pressed can change what the drawable shows, so the bitmap is
        // converted again.
        bitmap = null;
        shader = null;
        updateShader();
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Cleared before the super call, so any redraw it triggers does not use the old image.
        bitmap = null;
        shader = null;
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The given bitmap is cached directly rather than converted from its drawable.
        bitmap = bm;
        shader = null;
        super.setImageBitmap(bm);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Also reached from the superclass constructor for an XML image. updateShader returns
        // early there because initialized is still false.
        bitmap = null;
        shader = null;
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        // A new URI means a new image, so the cached bitmap and shader are cleared.
        bitmap = null;
        shader = null;
        super.setImageURI(uri);
        updateShader();
    }

    // ==================== 清理 ====================
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the cached bitmap and shader. If the view is attached again, onDraw rebuilds
        // them from the drawable.
        shader = null;
        bitmap = null;
    }

    @Override
    public void invalidate() {
        // Only the fields are cleared, so onDraw rebuilds the bitmap. bitmapPaint keeps its shader
        // until updateShader sets a new one.
        shader = null;
        bitmap = null;
        super.invalidate();
    }
}
