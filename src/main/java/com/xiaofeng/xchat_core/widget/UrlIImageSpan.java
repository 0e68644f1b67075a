/*
 * An image span that first shows a resource placeholder and, when given a url, swaps in a bitmap
 * loaded through Glide. getDrawable starts the load. On success, the bitmap is written into
 * ImageSpan's drawable field by reflection, the attached TextView's text is set again to redraw
 * it, and an optional weakly held listener is notified. getSize and draw center the image
 * vertically against the line's font. imgWidth and imgHeight override the drawable's intrinsic
 * size.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xiaofeng.xchat_core.R;

import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class UrlIImageSpan extends ImageSpan {

    /**
     * Held weakly, so the span doesn't keep the listener alive; the listener may be gone before a
     * load finishes.
     */
    private WeakReference<OnImageSpanListener> mWeakListener;
    /**
     * -1 means the drawable's intrinsic size is used for that side.
     */
    private int imgWidth = -1;
    private int imgHeight = -1;
    private int level = 0;
    private Context context;
    private TextView textView;
    private Object url;
    /**
     * Set once a loaded bitmap is installed; until then getDrawable keeps requesting the image.
     */
    private boolean picShowed;

    public UrlIImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    public UrlIImageSpan(Context context, Object url, int drawableRes) {
        super(context, drawableRes);
        this.url = url;
        this.context = context;
    }

    public UrlIImageSpan(Context context, Object url, TextView textView) {
        super(context, R.drawable.ic_default_icon);
        this.url = url;
        this.context = context;
        this.textView = textView;
    }

    private void loadNetworkImg() {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource,
                                        Transition<? super Bitmap> transition) {
                Resources res = context.getResources();

                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, resource);
                // Same bounds rule as getDrawable: -1 falls back to the bitmap's intrinsic size.
                bitmapDrawable.setBounds(0, 0, imgWidth == -1 ? bitmapDrawable.getIntrinsicWidth() : getImgWidth(),
                        imgHeight == -1 ? bitmapDrawable.getIntrinsicHeight() : getImgHeight());

                Field field;
                try {
                    // Puts the bitmap into ImageSpan's private mDrawable, which super.getDrawable
                    // then returns instead of the resource; clearing DynamicDrawableSpan's
                    // mDrawableRef drops its cached drawable.
                    field = ImageSpan.class.getDeclaredField("mDrawable");
                    field.setAccessible(true);
                    field.set(UrlIImageSpan.this, bitmapDrawable);

                    Field fieldRef = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    fieldRef.setAccessible(true);
                    fieldRef.set(UrlIImageSpan.this, null);
                    picShowed = true;

                    if (textView != null) {
                        // Setting the same text again makes the TextView lay out and draw its
                        // spans again, now with the new drawable.
                        textView.setText(textView.getText()); // Refresh text
                    }

                    if (mWeakListener != null && mWeakListener.get() != null) {
                        mWeakListener.get().onLoadSuccess();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY;
        // Centers the drawable between top and bottom; for example, with top 0, bottom 80 and a
        // drawable 60 high, transY is 10.
        transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }

    @Override
    public Drawable getDrawable() {
        // Every call made while picShowed is false and url is set starts a Glide request,
        // including the calls from getSize and draw.
        if (!picShowed && url != null) {
            loadNetworkImg();
        }

        Drawable drawable = null;

        drawable = super.getDrawable();

        if (drawable != null) {
            drawable.setBounds(0, 0, imgWidth == -1 ? drawable.getIntrinsicWidth() : getImgWidth(),
                    imgHeight == -1 ? drawable.getIntrinsicHeight() : getImgHeight());
        }

        return drawable;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public interface OnImageSpanListener {
        void onLoadSuccess();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The returned width is the drawable's right bound, that is, its width.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // For example, a drawable 60 high with a font 40 high gives half 30 and quarter 10, so
            // the ascent is -40 and the descent 20; the line is then exactly as tall as the
            // drawable.
            int descent = halfDrHeight - quarterFontHeight;

            // Shift the drawable up by a quarter of the font height
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }

        return rect.right;
    }

    public void setListener(OnImageSpanListener listener) {
        // Replaces any earlier listener.
        mWeakListener = new WeakReference<UrlIImageSpan.OnImageSpanListener>(listener);
    }
}
