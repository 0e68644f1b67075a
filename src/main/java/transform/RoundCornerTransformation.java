/*
 * A Glide transformation that redraws a bitmap with rounded corners into a pooled bitmap of the
 * source's size; outWidth and outHeight are not used. Radius and margin are part of equality, the
 * hash and the disk cache key, so each pair gets its own cache entries.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of the image with the given radius (px), leaving margin (px) transparent
 * around it.
 */
public class RoundCornerTransformation extends BitmapTransformation {

    private static final String ID = "transform.RoundCornerTransformation";

    private final int radius;
    private final int margin;

    public RoundCornerTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        // Marks the bitmap as carrying alpha so the undrawn corners and margin read as
        // transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the bitmap unscaled at the origin, so the rounded rect clips the source
        // rather than shrinking it: with margin 4 on a 100x80 bitmap, the rect from (4,4) to
        // (96,76) keeps those pixels and cuts the outer 4.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation
                && ((RoundCornerTransformation) o).radius == radius
                && ((RoundCornerTransformation) o).margin == margin;
    }

    @Override
    public int hashCode() {
        // Example: radius 10 and margin 2 add 10000 + 20 to the id's hash.
        return ID.hashCode() + radius * 1000 + margin * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "," + margin).getBytes(Charset.forName("UTF-8")));
    }
}
