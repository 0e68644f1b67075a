/*
 * Glide transformation that scales an image to cover the target size and crops it anchored at the
 * top, centred horizontally. The result is drawn into a bitmap taken from Glide's pool.
 */
package com.talvevex.kc.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TopCropTransformation extends BitmapTransformation {

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Non-positive target sizes return the source bitmap unchanged.
        if (outWidth <= 0 || outHeight <= 0) {
            return toTransform;
        }

        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();

        float widthScale = (float) outWidth / sourceWidth;
        float heightScale = (float) outHeight / sourceHeight;
        // The larger ratio makes the scaled image cover both dimensions. Example: 200x400 into
        // 100x100 gives scale 0.5, a 100x200 image, dx 0 and the top 100 rows kept; 400x200 gives
        // a 200x100 image and dx -50.
        float scale = Math.max(widthScale, heightScale);

        // 计算裁剪的偏移量
        float dx = (outWidth - sourceWidth * scale) / 2.0F;
        float dy = 0; // 直接从顶部开始裁剪

        // 创建目标 Bitmap
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(toTransform.hasAlpha());

        // 使用 Matrix 进行缩放和裁剪
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A constant key, so cached results depend only on this class name and not on any
        // parameters.
        messageDigest.update("TopCropTransformation".getBytes(StandardCharsets.UTF_8));
    }
}
