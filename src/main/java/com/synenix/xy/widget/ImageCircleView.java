/*
 * Draws the image drawable as a circle, with an optional filled disc behind it and a stroked
 * border ring. Each image setter turns the current drawable into a bitmap through updateBitmap.
 * setup then builds a clamped BitmapShader, sizes a centred square for the border and an inner
 * square for the image, and updateShaderMatrix scales and centres the bitmap to cover that square.
 * onDraw paints the fill, image and border circles in that order. setup is held back by the ready
 * and setupPending flags until init has run, and it runs again when the size, border width or
 * overlay changes.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.solnovo.R;

public class ImageCircleView  extends AppCompatImageView {

    // 默认的ScaleType
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    // 默认的Bitmap配置
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    // 是否绘制边框在图像上
    private boolean borderOverlay;
    // 是否关闭圆形变换
    private boolean disableCircularTransformation;
    // 图片原始位图
    private Bitmap bitmap;
    // 着色器对象
    private BitmapShader shader;
    // 位图高度
    private int bitmapHeight;
    // 位图宽度
    private int bitmapWidth;
    // 边框颜色 黑色
    private int borderColor = Color.BLACK;
    // 边框宽度 0
    private int borderWidth = 0;
    // 填充颜色0
    private int fillColor = Color.TRANSPARENT;

    /**
     * imageRect is the square the image circle is drawn in. borderRect is the centred square the
     * border circle is centred in. setup refreshes both.
     */
    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    /**
     * The same matrix is reset and refilled on every updateShaderMatrix call.
     */
    private final Matrix shaderMatrix = new Matrix();
    // 画笔
    private final Paint imagePaint = new Paint();
    // 边框画笔
    private final Paint borderPaint = new Paint();
    // 填充画笔
    private final Paint fillPaint = new Paint();

    // 颜色过滤器
    private ColorFilter colorFilter;

    /**
     * ready becomes true only in init. Before then, setup just sets setupPending, which init
     * replays once the paints and rects exist. Those final fields get their values only after the
     * superclass constructor returns.
     */
    private boolean ready;
    private boolean setupPending;
    // 边框半径
    private float borderRadius;
    // 绘制图片过程的半径 
    private float circleRadius;

    public ImageCircleView(Context context) {
        super(context);
        init();
    }

    public ImageCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The civ_ attributes override the field defaults; missing attributes fall back to the
        // same defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageCircleView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.ImageCircleView_civ_border_width, 0);
        borderColor = a.getColor(R.styleable.ImageCircleView_civ_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(R.styleable.ImageCircleView_civ_border_overlay, false);
        fillColor = a.getColor(R.styleable.ImageCircleView_civ_fill_color, Color.TRANSPARENT);
        // A TypedArray must be recycled once its values are read.
        a.recycle();

        init();
    }
    /**
     * 更新ColorFilter
     */
    private void updateColorFilter() {
        // imagePaint is assigned by its field initializer only after the superclass constructor
        // returns, so an override reached from that constructor would see it as null.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    /**
     * 获取图片方块大小
     * @return 返回图片的可用区域
     */
    private RectF getSquareBounds() {

        // Example: a 200x120 view with padding 10 on all sides has 180x100 available, giving a
        // side of 100. left = 10 + 80 / 2 = 50 and top = 10, so the square is (50, 10, 150, 110).
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
        return new RectF(left, top, left + sideLength, top + sideLength);
    }
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // 如果传入的图像已经是Bitmap对象，直接返回即可

            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 将drawable 转换 转换bitmap
        try {
            Bitmap bitmap;
            //判断是否为纯色drawable
            if (drawable instanceof ColorDrawable) {
                // 创建一个2x2像素的位图
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic size makes createBitmap throw. The catch below then
                // returns null, and nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            //可以直接利用Drawable 直接生成一张新的图片
            Canvas canvas = new Canvas(bitmap);

            // The drawable is stretched over the whole bitmap. A ColorDrawable therefore fills all
            // 2x2 pixels, and the shader later scales that up to the circle.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新位图信息
     */
    private void updateBitmap() {
        if (disableCircularTransformation) {
            // With the transformation disabled, no bitmap is kept, so onDraw falls through to the
            // normal ImageView drawing.
            bitmap=null;
        }else{
            bitmap = toBitmap(getDrawable());
        }

        setup();
    }
    private void setup() {
        // 视图准备好之前只记录待处理标识
        // 生成图片，设置着色器，颜色过滤器，边框，填充色等，重绘视图
        if (!ready) {
            setupPending = true;
            return;
        }

        // Before layout both sizes are 0. onSizeChanged calls setup again once the view has a
        // size.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Without a bitmap, onDraw returns early, so this redraw clears the circle.
        if (bitmap == null) {
            invalidate();
            return;
        }

        // CLAMP repeats edge pixels outside the bitmap. The matrix below scales the bitmap to
        // cover the image square, so only rounding at the edges can reach them.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        // These sizes are cached for updateShaderMatrix.
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        //边框区域，区域大小为正方形，在中心位置，不考虑边框宽度
        borderRect.set(getSquareBounds());
        // The stroke is centred on the radius, so half the border width is subtracted on each
        // side. Example: a 100 px square with a 4 px border gives (100 - 4) / 2 = 48, so the ring
        // spans radius 46 to 50 and stays inside the square.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        //图片区域，区域大小为正方形，在中心位置，考虑边框宽度
        imageRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            //如果边框不覆盖图片，则需要考虑边框的宽度
            imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        // The shader matrix depends on the new shader and imageRect, so it must come after both
        // are set.
        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }
    private void updateShaderMatrix() {
        // 计算着色器的缩放与平移矩阵
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares the aspect ratios by cross-multiplying, which avoids division. Example: a
        // 400x200 bitmap in a 100x100 square gives 40000 > 20000, so scale = 100 / 200 = 0.5. The
        // bitmap becomes 200 wide and dx = (100 - 200) / 2 = -50, cropping equally from the left
        // and right.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {//以高为基准缩放
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The centring offset is rounded to whole pixels, then moved to the image square's origin
        // within the view.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }
    private void init() {
        // The setScaleType override only checks its argument and never forwards it, so the
        // superclass is called directly to apply CENTER_CROP.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (setupPending) {
            setup();
            setupPending = false;
        }
    }


    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    /**
     * Return the color drawn behind the circle-shaped drawable.
     * @return The color drawn behind the drawable
     */
    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This method always returns {@link ImageView.ScaleType#CENTER_CROP CENTER_CROP} because
     * that is the only {@link ImageView.ScaleType} compatible with this implementation.
     */
    @Override
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        if (fillColor != Color.TRANSPARENT) {
            // The fill disc is drawn before the image, so it only shows through transparent parts
            // of the bitmap.
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, fillPaint);
        }

        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, imagePaint);

        if (borderWidth > 0) {
            // The border is drawn last, so with borderOverlay it covers the image's edge.
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes both squares and the shader matrix.
        setup();
    }

    /**
     * {@inheritDoc}
     *
     * <p>adjustViewBounds not supported.</p>
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is accepted but not passed on to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }



    /**
     * Set the color of the border surrounding the circle-shaped drawable.
     * @param borderColor The new color to be set for the border
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        //borderPaint对象修改
        borderPaint.setColor(this.borderColor);
        // Colour does not change geometry, so a redraw is enough and setup is not needed.
        invalidate();
    }

    /**
     * setBorderColorResource
     *
     * @param borderColorRes int
     * @deprecated Use {@link #setBorderColor(int)} instead
     */
    @Deprecated
    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Set whether the border should be drawn above the drawable.
     * @param borderOverlay True if the border should be drawn on top of the drawable
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        // Overlay decides whether imageRect is inset, so the geometry must be rebuilt.
        setup();
    }

    /**
     * Set the width in pixels of the border surrounding the circular drawable.
     * @param borderWidth The new width.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Width affects both radii and the inset, so a full setup is needed.
        setup();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The check compares references, so only the same filter object is skipped.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        // The filter is kept here and applied to imagePaint. getColorFilter returns this stored
        // value.
        updateColorFilter();
        invalidate();
    }

    /**
     * Controls whether the circular transformation should be disabled, making this
     * view draw like a regular ImageView.
     *
     * @param disable True if the circular transformation should be disabled, false otherwise.
     */
    public void setDisableCircularTransformation(boolean disable) {
        if (disableCircularTransformation == disable) {
            return;
        }

        disableCircularTransformation = disable;
        // updateBitmap either drops the bitmap or rebuilds it from the current drawable, then
        // reruns setup.
        updateBitmap();
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     * @param fillColor The color to be drawn behind the drawable
     */
    @Deprecated
    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        //fillPaint对象修改
        fillPaint.setColor(fillColor);
        // Like the border colour, this only affects paint, so a redraw is enough.
        invalidate();
    }

    /**
     * setFillColorResource
     *
     * @param fillColorRes int
     * @deprecated Use {@link #setFillColor(int)} instead
     */
    @Deprecated
    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter lets ImageView store the image first, because updateBitmap reads it
        // back through getDrawable.
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // CENTER_CROP is accepted silently, and any other type throws.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
