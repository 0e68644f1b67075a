/*
 * Produces round bitmaps for callers that draw them themselves. loadCircleBitmap fetches a URL
 * through Glide with a circle crop and reports the result to the listener. When the load cannot
 * run or fails, it falls back to a resource cut round locally by circle. getDefaultHead returns
 * that same local round crop of the bundled default avatar. The listener is called on success, on
 * failure and on missing input, but not when the load is cleared.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;

/**
 * Bitmap loads for the animation layers: round avatars, and the default head when there is no
 * avatar to load.
 */
public class GlideUtils {

    /**
     * Receives the loaded bitmap, null when it could not be loaded.
     */
    public static class BitmapLoadListener extends ImageHelper.BitmapLoadListener {
        /**
         * Does nothing by default; callers override it. The view argument is always null when this
         * class calls it.
         */
        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
        }
    }

    /**
     * The default head, cut round. The avatar url is not loaded.
     */
    public static Bitmap getDefaultHead(Context context, String avatar) {
        if (context == null) {
            return null;
        }
        Bitmap head = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_empty_avatar);
        return head == null ? null : circle(head);
    }

    /**
     * Loads url as a round bitmap; when it can't be loaded the listener gets defaultRes, cut round
     * (null without one).
     */
    public static void loadCircleBitmap(Context context, String url, BitmapLoadListener listener, int defaultRes) {
        // With no listener there is nobody to report to, so no load is started.
        if (listener == null) {
            return;
        }
        // A missing context or url skips Glide and reports the fallback at once, on the caller's
        // thread.
        if (context == null || TextUtils.isEmpty(url)) {
            listener.onLoadingComplete(url, null, fallback(context, defaultRes));
            return;
        }
        // Loads with the application context, so the request is not tied to an activity's
        // lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadingComplete(url, null, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onLoadingComplete(url, null, fallback(context, defaultRes));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private static Bitmap fallback(Context context, int res) {
        // Resource id 0 means there is no fallback, so the result is null.
        if (context == null || res == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        return bitmap == null ? null : circle(bitmap);
    }

    private static Bitmap circle(Bitmap source) {
        // The output is a square of the shorter side. For example, a 120×80 source gives an 80×80
        // bitmap with a circle of radius 40. The shader is not offset, so the circle is filled
        // from the source's top-left 80×80 area.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return out;
    }
}
