/*
 * Custom image view that draws its bitmap either cropped to a circle or clipped to a rounded
 * rectangle, chosen by an int type read from XML or set later. The constructor may decode a bitmap
 * from a resource attribute. onMeasure replaces that bitmap with a rendering of the current
 * drawable and stores the measured width and height. onDraw uses those stored fields to build a
 * new shaped bitmap on every draw: type 0 gives a circle, type 1 a rounded rectangle, and any
 * other value draws nothing.
 */
package com.talvevex.kc.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.xiaofeng.erban.R;

import java.io.InputStream;

public class RectRoundCompatImageView extends AppCompatImageView {
    /**
     * Measured size saved by onMeasure; onDraw sizes the shaped bitmap from these, so they stay 0
     * until the first measure pass.
     */
    private int width;
    private int height;
    /**
     * Source image for onDraw; set from the XML image resource, overwritten from getDrawable() on
     * each measure, and in type 0 replaced by its scaled square copy on each draw.
     */
    private Bitmap bitmap;
    /**
     * Corner radius in pixels for type 1; 8 px unless the XML radius attribute is present.
     */
    private int radius = 8;
    private int type;

    public RectRoundCompatImageView(Context context) {
        this(context, null);
    }

    public RectRoundCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectRoundCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are walked by index, so only those actually set in XML or the style are
        // handled; indices not listed in the switch are ignored.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RectRoundImageView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 1: // image source
                    int imgResourceId = a.getResourceId(attr, 0);
                    InputStream in = getResources().openRawResource(imgResourceId);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[100 * 1024];
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    // Decodes at a quarter of width and height in 2-byte RGB_565 pixels, so an
                    // 800x600 resource becomes a 200x150 bitmap.
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    break;
                case 0: // corner radius
                    // The 10 dp fallback, converted to pixels, is used only when the present
                    // attribute cannot be read as a dimension.
                    radius = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
                    break;
                case 2: // type
                    type = a.getInt(attr, 0);
                    break;
            }
        }
        // Set after super has applied XML attributes, so this overrides any scaleType given in the
        // layout.
        setScaleType(ScaleType.CENTER_CROP);
        a.recycle();
    }

    /**
     * 获取圆形bitmap
     */
    private Bitmap makeCircleBitmap(Bitmap bitmap, int bitmapWidth) {
        // Draws a filled circle of diameter bitmapWidth centred in a new square bitmap, then draws
        // the source at the origin with SRC_IN, which keeps source pixels weighted by the
        // destination's alpha; the source is expected to be already scaled to bitmapWidth square,
        // as onDraw does.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap circleBitmap = Bitmap.createBitmap(bitmapWidth, bitmapWidth, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawCircle(bitmapWidth / 2, bitmapWidth / 2, bitmapWidth / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return circleBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass re-renders the current drawable at its intrinsic size, so an image
        // set later replaces the one decoded in the constructor.
        if (getDrawable() != null) {
            bitmap = drawableToBitmap(getDrawable());
        }
        int specMode, specSize;
        specMode = MeasureSpec.getMode(widthMeasureSpec);
        specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            width = specSize;
        } else {
            width = getPaddingLeft() + getPaddingRight() + bitmap.getWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, specSize);
            }
        }
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            height = specSize;
        } else {
            // Same rule as the width, using the bitmap height and vertical padding.
            height = getPaddingTop() + getPaddingBottom() + bitmap.getHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, specSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Keeps alpha with ARGB_8888 for any drawable not reporting OPAQUE and uses RGB_565
        // otherwise; the bitmap and the drawable bounds share the intrinsic size, so the drawable
        // is drawn unscaled.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    Bitmap makeRoundRectBitmap(int widthPixels, int heightPixels, Bitmap src, float round) {
        Drawable mDrawable = new BitmapDrawable(src);
        // ARGB_8888 so the area outside the rounded corners stays transparent.
        Bitmap mOutterBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mOutterBitmap);
        RectF rect = new RectF(0, 0, widthPixels, heightPixels);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the shape's alpha matters here: SRC_IN later uses it as a mask, and this colour is
        // not carried into the result.
        paint.setColor(0xffff0000);
        canvas.drawRoundRect(rect, round, round, paint); // 绘制圆角矩形，第二个参数是x半径，第三个参数是y半径
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mDrawable.setBounds(0, 0, widthPixels, heightPixels);
        // On restore the layer is composited with this paint's SRC_IN mode, so the image drawn
        // into the layer survives only inside the rounded rectangle already on the canvas.
        canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
        mDrawable.draw(canvas); // 绘制原图

        canvas.restore();
        return mOutterBitmap;
    }

    public int getType() {
        return type;
    }

    public int getmRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the shaped bitmap built here is shown, drawn at the
        // top-left corner.
        switch (type) {
            case 0:
                int lessSide = Math.min(width, height);
                if (bitmap != null) {
                    // Scales to a square of the shorter side without filtering and stores it back
                    // in bitmap; e.g. a 300x200 view gives a 200x200 circle at the left edge.
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            lessSide, lessSide, false);

                    Bitmap b = makeCircleBitmap(bitmap, lessSide);
                    canvas.drawBitmap(b, 0, 0, null);
                }
                break;
            case 1:
                Bitmap bRect = makeRoundRectBitmap(width, height, this.bitmap, radius);  //对要绘制的图片进行圆角处理
                canvas.drawBitmap(bRect, 0, 0, null);
                break;
            default:
                break;
        }
    }

    /**
     * Neither setter requests a redraw; the new value is used at the next draw.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setmRadius(int radius) {
        this.radius = radius;
    }
}
