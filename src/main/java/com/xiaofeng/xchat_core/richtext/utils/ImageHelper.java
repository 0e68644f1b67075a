package com.xiaofeng.xchat_core.richtext.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide loads of the rich-text and badge views: images into views, and bitmaps handed to a
 * listener (for animation layers and shares). Nothing is loaded for a destroyed activity.
 */
public class ImageHelper {

    /**
     * Receives a loaded bitmap (null when the load failed and there is no fallback).
     */
    public static class BitmapLoadListener {
        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        }
    }

    /**
     * A Glide listener for a bitmap load: a success is passed on to onLoadingComplete; a failure
     * to onLoadFailed, which subclasses may override (the default lets Glide go on).
     */
    public abstract static class ImageLoadingListener implements RequestListener<BitmapDrawable> {

        private String url;

        void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<BitmapDrawable> target,
                                    boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull BitmapDrawable resource, @NonNull Object model, Target<BitmapDrawable> target,
                                       @NonNull DataSource dataSource, boolean isFirstResource) {
            onLoadingComplete(url, null, resource.getBitmap());
            return false;
        }

        public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    /**
     * True when the context belongs to an activity that is finishing or gone (or there is none).
     */
    public static boolean isDestroy(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = activityOf(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static void glideImg(Context context, ImageView imageView, String url) {
        glideImg(context, imageView, url, 0);
    }

    /**
     * Loads url into imageView; placeholder (0 for none) shows while loading and on failure.
     */
    public static void glideImg(Context context, ImageView imageView, String url, int placeholder) {
        if (imageView == null || isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(imageView).load(TextUtils.isEmpty(url) && placeholder != 0 ? placeholder : url)
                .apply(options).into(imageView);
    }

    /**
     * Loads url into imageView at the given size in pixels (0 keeps the original size).
     */
    public static void loadImage1(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        if (imageView == null || isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * Loads url as a center-cropped bitmap; on failure the listener gets defaultRes as a bitmap
     * (or null without one).
     */
    public static void loadBitmap4Crop(Context context, String url, BitmapLoadListener listener, int defaultRes) {
        if (listener == null) {
            return;
        }
        if (isDestroy(context)) {
            listener.onLoadingComplete(url, null, null);
            return;
        }
        Glide.with(context.getApplicationContext()).asBitmap().load(TextUtils.isEmpty(url) ? defaultRes : url)
                .apply(RequestOptions.centerCropTransform())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadingComplete(url, null, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Bitmap fallback = null;
                        if (defaultRes != 0) {
                            Drawable d = androidx.core.content.ContextCompat.getDrawable(context, defaultRes);
                            if (d instanceof BitmapDrawable) {
                                fallback = ((BitmapDrawable) d).getBitmap();
                            }
                        }
                        listener.onLoadingComplete(url, null, fallback);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Loads url as a bitmap for the activity and reports through the Glide listener.
     */
    public static void loadBitmap(Activity activity, String url, ImageLoadingListener listener) {
        if (isDestroy(activity) || listener == null) {
            return;
        }
        listener.setUrl(url);
        Glide.with(activity).load(url).listener(castListener(listener)).preload();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RequestListener<Drawable> castListener(ImageLoadingListener listener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target,
                                        boolean isFirstResource) {
                return listener.onLoadFailed(e, model, (Target) target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                           @NonNull DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof BitmapDrawable) {
                    return listener.onResourceReady((BitmapDrawable) resource, model, (Target) target, dataSource, isFirstResource);
                }
                listener.onLoadingComplete(listener.url, null, null);
                return false;
            }
        };
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
