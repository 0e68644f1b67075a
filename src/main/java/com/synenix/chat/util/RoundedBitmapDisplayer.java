/*
 * Shows a loaded bitmap in an ImageView with rounded corners and an optional inset. display wraps
 * the bitmap in a RoundedDrawable, which paints it through a BitmapShader into a rounded
 * rectangle. On each bounds change it recomputes that rectangle and a center-crop scale and offset
 * for the shader.
 */
package com.synenix.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import imageloader.ImageLoadCallback;

public class RoundedBitmapDisplayer implements ImageLoadCallback {

    /**
     * Corner radius and per-side inset, both in pixels; the one-argument constructor uses an inset
     * of 0.
     */
    protected final int cornerRadius;
    protected final int margin;

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        this(cornerRadiusPixels, 0);
    }

    public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
        this.cornerRadius = cornerRadiusPixels;
        this.margin = marginPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any ImageAware other than ImageViewAware throws IllegalArgumentException before a
        // drawable is built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static class RoundedDrawable extends Drawable {

        protected final float radius;
        protected final int inset;
        protected final BitmapShader shader;
        protected final Paint paint;
        /**
         * All zeros until onBoundsChange fills it, so nothing is drawn before bounds are first
         * set.
         */
        protected RectF rect = new RectF();
        protected RectF bounds;
        protected Bitmap bitmap;

        public RoundedDrawable(Bitmap bitmap, int radius, int inset) {
            this.radius = radius;
            this.inset = inset;
            this.bitmap = bitmap;

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bounds = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }


        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rectangle shrinks by the inset, but the shader matrix below uses the full
            // bounds, so the inset trims a border off the image instead of scaling it down.
            rect.set(inset, inset, bounds.width() - inset, bounds.height() - inset);

            // Scale and center the shader so the bitmap fills the new bounds
            Matrix shaderMatrix = new Matrix();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            float scale;

            // Fit the width first, then switch to fitting the height if the scaled height would
            // fall short: a 200x100 bitmap in 100x100 bounds gives 0.5, height 50 < 100, so the
            // scale becomes 1.0.
            scale = (width * 1.0f) / bitmap.getWidth();
            if ((bitmap.getHeight() * scale) < height) {
                scale = (height * 1.0f) / bitmap.getHeight();
            }
            int scaledWidth = Math.round(bitmap.getWidth() * scale);
            int scaledHeight = Math.round(bitmap.getHeight() * scale);

            shaderMatrix.postScale(scale, scale);

            int dx = 0;
            int dy = 0;
            // Shift the overflowing axis back by half its excess: the example gives dx = (200 -
            // 100) * -1 / 2 = -50 and dy = 0, centering the image horizontally.
            if (scaledWidth == width)
                dy = (scaledHeight - height) * -1 / 2;
            else
                dx = (scaledWidth - width) * -1 / 2;

            shaderMatrix.postTranslate(dx, dy);
            shader.setLocalMatrix(shaderMatrix);

        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the rounded rectangle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
