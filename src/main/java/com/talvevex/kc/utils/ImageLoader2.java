/*
 * Static helpers that build Glide requests from URLs, resource ids, files or any model, and
 * deliver the result to an ImageView or, for the bitmap loaders, to an ImageLoadListener through
 * BitmapLoadCallback. Most requests go through the GlideHelper builder and a few through Glide
 * directly. Many helpers start with isActivityDestroyed, so nothing is started for a finishing or
 * destroyed Activity. URLs on the img.cdn.example host get size parameters appended before
 * loading. The simple helpers delegate downward: loadUrl, loadThumbnail, loadUrlSimple,
 * loadUrlWithSize, loadUrlWithScale. The object loaders all end in loadObjectInternal.
 */
package com.talvevex.kc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ayome.sg.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.GlideRequestBuilder;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.io.File;

/**
 * Glide加载图片UTIL 方法整合优化
 */
public class ImageLoader2 {

    /**
     * Loads a drawable resource into the view. When it decodes as an animated WebP, the listener
     * sets its loop count to loopage, registers the optional callback and starts it. Other
     * drawable types are shown unchanged.
     */
    public static void loadAnimatedResource(Context context, int imageResId, ImageView imageView, int loopage, androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback animatableCallback) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context)
                .asDrawable()
                .load(imageResId)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show its own error handling on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 检查是否是动画drawable
                        if (resource instanceof WebpDrawable) {
                            WebpDrawable animatable = (WebpDrawable) resource;
                            // 注册动画回调
                            if (animatableCallback != null) {
                                animatable.registerAnimationCallback(animatableCallback);
                            }
                            animatable.setLoopCount(loopage); // 循环loopage次
                            // 开始动画
                            animatable.start();
                        }
                        // Returning false after starting the animation still lets Glide place the
                        // drawable into imageView itself.
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * Same pattern as loadAnimatedResource but for a URL: an animated WebP is started without
     * changing its loop count, and no callback is registered. Both listener methods return false,
     * so Glide still sets the result or the error into the view.
     */
    public static void loadWebpUrl(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context)
                .asDrawable()// 指定类型为Drawable
                .load(url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (resource instanceof WebpDrawable) {
                            WebpDrawable webpDrawable = (WebpDrawable) resource;
                            webpDrawable.start();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * 加载大图
     *
     * @param context
     * @param url
     * @param imageLoadListener 大图加载后回调callback
     * @param defResId          默认图片
     */
    public static void loadArgbBitmap(Context context, String url, ImageLoader2.ImageLoadListener imageLoadListener, int defResId) {
        // The bitmap is decoded as ARGB_8888, fit-centered, and handed to the listener instead of
        // a view. On failure the listener receives a null bitmap through BitmapLoadCallback. An
        // exception while the request is built is printed, and the listener then gets no call at
        // all.
        try {

            GlideRequestBuilder<Bitmap> builder = GlideHelper.with(context)
                    .asBitmap()
                    .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    .load(url)
                    .apply((new RequestOptions()).
                            transform(new FitCenter()).error(defResId));

            // The callback carries the url so it can be passed back with the result, letting one
            // listener tell several requests apart.
            BitmapLoadCallback bitmapLoadCallback = new BitmapLoadCallback(url, imageLoadListener);
            builder.into(bitmapLoadCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DiskCacheStrategy.NONE keeps this resource out of Glide's disk cache; the memory cache is
     * still used.
     */
    public static void loadResourceNoCache(Context context, int defaultHead, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context)
                .load(defaultHead)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void loadResourceDefault(Context context, int defaultHead, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context).load(defaultHead).into(imageView);
    }

    /**
     * 加载图片，带占位图和错误图
     */
    public static void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // The destroyed check runs before Glide is touched, because Glide rejects loads started
        // for a destroyed Activity.
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId) // 加载失败时显示的图片
                .into(imageView);
    }


    /**
     * 加载大图
     *
     * @param context
     * @param url
     * @param radius            圆角
     * @param imageLoadListener 大图加载后回调callback
     * @param defResId          默认图片
     */
    public static void loadRoundedBitmap(Context context, String url, ImageLoadListener imageLoadListener,
                                         int radius, int defResId) {
        // RoundedCorners takes the radius in pixels. Skipping the memory cache makes each call
        // decode afresh. A copy of the result reaches the listener via BitmapLoadCallback.
        try {

            GlideRequestBuilder<Bitmap> builder = GlideHelper.with(context)
                    .asBitmap()
                    .load(url)
                    .apply((new RequestOptions())
                            .transform(new com.bumptech.glide.load.MultiTransformation<>(new RoundedCorners(radius)))
                            .skipMemoryCache(true)
                            .error(defResId));

            BitmapLoadCallback bitmapLoadCallback = new BitmapLoadCallback(url, imageLoadListener);
            builder.into(bitmapLoadCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSquareCover(Context context, String url, ImageView imageView) {
        // An empty URL, as StringUtils judges it, returns before the view is touched, so the view
        // keeps whatever image it showed.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        StringBuilder imgUrl = new StringBuilder(url);
        // For the img.cdn.example host, size parameters are appended. For example, "a.jpg" becomes
        // "a.jpg?imageslim|imageView2/1/w/220/h/220", while "a.jpg?v=2" keeps its query and
        // becomes "a.jpg?v=2|imageView2/1/w/220/h/220".
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                imgUrl.append("?imageslim");
            }
            imgUrl.append("|imageView2/1/w/220/h/220");
        }
        //判断上下文是否已经被销毁
        if (isActivityDestroyed(context)) {
            return;
        }
        // ALL caches both the fetched data and the transformed result on disk. The corners are cut
        // on the center-cropped image, with a radius from the common_cover_round_size dimension,
        // truncated to whole pixels. The square default serves as both placeholder and error
        // image.
        GlideHelper.with(context)
                .load(imgUrl.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.sy_ic_logo_default_img_square)
                .error(R.drawable.sy_ic_logo_default_img_square)
                .into(imageView);
    }

    public static void loadRoundedCover(Context context, String url, ImageView imageView, int round) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        StringBuilder imgUrl = new StringBuilder(url);
        // Same 220x220 host rewrite as loadSquareCover.
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                imgUrl.append("?imageslim");
            }
            imgUrl.append("|imageView2/1/w/220/h/220");
        }
        //判断上下文是否已经被销毁
        if (isActivityDestroyed(context)) {
            return;
        }
        // Unlike loadSquareCover, the corner radius is the round argument, used directly as
        // pixels.
        GlideHelper.with(context)
                .load(imgUrl.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(round))
                .placeholder(R.drawable.sy_ic_logo_default_img_square)
                .error(R.drawable.sy_ic_logo_default_img_square)
                .into(imageView);
    }


    public static void loadWithTransform(Context context, String url, ImageView imageView, int resId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // A null URL or null view returns silently. resId serves as both the placeholder and the
        // error image below.
        if (url == null || imageView == null) {
            return;
        }

        // dontTransition shows the result without Glide's fade-in animation.
        GlideHelper.with(context)
                .load(url)
                .dontTransition()
                .placeholder(resId)
                .error(resId)
                .transform(new TopCropTransformation())
                .into(imageView);
    }


    /**
     * 加载大图
     *
     * @param context
     * @param url
     * @param imageView
     * @param defResId   默认图片
     * @param errorResId 失败后显示的图片
     */
    public static void loadBitmapInto(Context context, String url, ImageView imageView, int defResId, int errorResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // The first pass reads only from Glide's caches and never fetches. A cache miss lands in
        // onLoadFailed, which falls back to a normal network load with placeholder and error
        // images.
        Glide.with(context).asBitmap().load(url)
                .onlyRetrieveFromCache(true).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // A recycled or zero-sized cached bitmap is treated like a miss and
                        // triggers the same fallback load.
                        if (!resource.isRecycled() && resource.getWidth() > 0 && resource.getHeight() > 0) { // 检查Bitmap有效性
                            imageView.setImageBitmap(resource);// 成功加载
                        } else {
                            // Bitmap无效，显示默认图
                            loadUrlWithPlaceholder(context, url, imageView, defResId, errorResId);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        loadUrlWithPlaceholder(context, url, imageView, defResId, errorResId);
                    }
                });
    }


    /**
     * 预加载图片到缓存，不显示
     *
     * @param context 上下文
     * @param url     图片URL
     */
    public static void preloadUrl(Context context, String url) {
        // Fetches the URL into the disk and memory caches with no target. A later request with
        // matching options can then be served from cache.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .preload();
    }

    /**
     * 构建通用加载选项
     *
     * @param placeHolderResId 占位图资源ID
     * @return 配置好的加载选项
     */
    public static RequestOptions buildOptions(int placeHolderResId) {
        // Uses the same resource for placeholder and error, with no transform.
        return buildOptionsWithTransform(placeHolderResId, null);
    }

    // 辅助方法：构建带变换的加载选项
    private static RequestOptions buildOptionsWithTransform(
            int placeholderResId, com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transform) {
        RequestOptions options = new RequestOptions();
        // A null transform leaves Glide's default transformations in place.
        if (transform != null) {
            options.transform(transform);
        }
        options.placeholder(placeholderResId)
                .error(placeholderResId);
        return options;
    }


    /**
     * 封装：设置圆形描边
     *
     * @param imageView   目标ImageView
     * @param width       描边宽度（px）
     * @param tintColorId 描边颜色资源（如 R.color.blue）
     */
    private static void applyCircleBorder(ImageView imageView, int width, int tintColorId) {
        // Draws an oval stroke as the view background and pads the view by the same width on every
        // side, so the image sits inside the ring instead of covering it. For example, width 4
        // leaves a 4px ring around the image. The color is resolved through the BaseApp instance.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.OVAL);
        borderDrawable.setStroke(width, ContextCompat.getColor(BaseApp.getInstance(), tintColorId));
        imageView.setPadding(width, width, width, width);
        imageView.setBackground(borderDrawable);

    }

    /**
     * 清除ImageView的图片引用
     */
    public static void clearImage(ImageView imageView) {
        if (imageView != null) {
            // 清除图片引用
            imageView.setImageResource(0);
            // 清除WebP动画资源
            if (imageView.getDrawable() instanceof WebpDrawable) {
                WebpDrawable webpDrawable = (WebpDrawable) imageView.getDrawable();
                webpDrawable.stop();
                // 清除动画回调
                webpDrawable.clearAnimationCallbacks();
            }
        }
    }

    /**
     * Decodes synchronously on the calling thread, bypassing Glide, so the same seed always gives
     * the same head image.
     */
    public static Bitmap decodeDefaultBitmap(Context context, String seed) {
        int id = pickDefaultHead(seed);
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * Filled by pickDefaultHead on first use and then reused; it holds six drawable ids.
     */
    private static int[] defaultHeadIds = null;
    //默认头像
    public static int pickDefaultHead(String seed) {
        if (defaultHeadIds == null) {
            defaultHeadIds = new int[]{
                R.drawable.head_1_1,
                R.drawable.head_1_2,
                R.drawable.head_1_3,
                R.drawable.head_1_4,
                R.drawable.head_1_5,
                R.drawable.head_2_2
            };
        }
        // Maps the seed's hash to an index from 0 to 5. For example, a hash of -13 gives abs 13,
        // and 13 % 6 = 1, which selects head_1_2. A given seed therefore always picks the same id.
        int headId = Math.abs(seed.hashCode()) % defaultHeadIds.length;
        return defaultHeadIds[headId];
    }

    /**
     * 加载圆角图片资源
     */
    public static void loadResourceRounded(Context context, ImageView imageView, int roundId, int roundSize) {
        try {
            if (context instanceof Activity) {
                FragmentActivity activity = (FragmentActivity) context;
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // A roundId of 0 loads nothing. A positive roundSize center-crops and rounds the
            // corners by that many pixels, while zero or a negative value falls back to a circle
            // crop. Any exception is printed and the load is skipped.
            if (roundId != 0) {
                if (roundSize > 0) {
                    RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(roundSize));
                    Glide.with(context)
                        .load(roundId)
                        .centerCrop()
                        .apply(options)
                        .into(imageView);
                } else {
                    Glide.with(context)
                        .load(roundId)
                        .circleCrop()
                        .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片
     */
    public static void loadUrlDefault(Context mContext, ImageView imageView, String url) {
        if (isActivityDestroyed(mContext)) {
            return;
        }
        Glide.with(mContext).load(url).into(imageView);
    }

    /**
     * 判断当前上下文使用的Activity是否已经被销毁
     *
     * @param context 上下文
     * @return true代表已经被销毁了  false代表没有被销毁
     */
    public static boolean isActivityDestroyed(Context context) {
        boolean destroyed = false;
        if (context instanceof Activity) {
            Activity ctv = (Activity) context;
            if (ctv.isFinishing() || ctv.isDestroyed()) {
                destroyed = true;
            }
        }
        return destroyed;
    }


    /**
     * 加载缩略图 小图
     */
    public static void loadUrl(Context context, String url, ImageView headPic) {
        // Always requests a square (non-circle) thumbnail.
        loadThumbnail(context, url, headPic, false);
    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnail(Context context, String url, ImageView imageView, boolean isCircle) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        StringBuilder imgUrl = new StringBuilder(url);
        // Same host rewrite as the cover loaders, but at 100x100. For example, "a.jpg" becomes
        // "a.jpg?imageslim|imageView2/1/w/100/h/100".
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                imgUrl.append("?imageslim");
            }
            imgUrl.append("|imageView2/1/w/100/h/100");
        }

        // Both branches use ic_home_tab_default as placeholder and error image, and both callees
        // run the destroyed-activity check themselves.
        if (isCircle) {
            loadCircleUrl(context, imgUrl.toString(), imageView, R.drawable.ic_home_tab_default);
        } else {
            loadUrlSimple(context, imgUrl.toString(), imageView, R.drawable.ic_home_tab_default);
        }
    }

    /**
     * 加载轮播图
     */
    public static void loadBannerUrl(Context context, String headPath, ImageView imageView) {
        if (StringUtils.isEmpty(headPath)) {
            return;
        }
        StringBuffer headUrl = new StringBuffer(headPath);
        // For the CDN host this requests a 400x200 image, for example
        // "b.png?imageslim|imageView2/1/w/400/h/200".
        if (headPath.contains("img.cdn.example")) {
            if (!headPath.contains("?")) {
                headUrl.append("?imageslim");
            }
            headUrl.append("|imageView2/1/w/400/h/200");
        }
        if (isActivityDestroyed(context)) {
            return;
        }
        loadUrlSimple(context, headUrl.toString(), imageView, R.drawable.sy_ic_logo_default_img_square);
    }

    /**
     * 加载任意图片，返回给外部一个Bitmap
     */
    public static void loadCachedBitmap(Context context, String url, ImageLoader2.ImageLoadListener imageLoadListener, int defResId) {
        // Like loadArgbBitmap but without the FitCenter transform. The listener gets a copy of the
        // decoded bitmap, or null on failure.
        try {
            // Skipping the memory cache forces a fresh decode on every call, though the data
            // itself may still come from the disk cache.
            GlideHelper.with(context)
                    .asBitmap()
                    .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    .load(url)
                    .apply((new RequestOptions()).
                            skipMemoryCache(true).error(defResId))
                    .into(new BitmapLoadCallback(url, imageLoadListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载大图
     *
     * @param context
     * @param url
     * @param imageLoadListener 大图加载后回调callback
     * @param defResId          默认图片
     */
    public static void loadBitmapNoTransform(Context context, String url, ImageLoader2.ImageLoadListener imageLoadListener, int defResId) {
        try {

            // Built the same way as loadArgbBitmap, except that the memory cache is skipped here.
            GlideRequestBuilder<Bitmap> builder = GlideHelper.with(context)
                    .asBitmap()
                    .withDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                    .load(url)
                    .apply(new RequestOptions().transform(new FitCenter())
                            .skipMemoryCache(true).error(defResId));

            BitmapLoadCallback bitmapLoadCallback = new BitmapLoadCallback(url, imageLoadListener);
            builder.into(bitmapLoadCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载大图
     *
     * @param context
     * @param url
     * @param imageLoadListener 大图加载后回调callback
     * @param defResId          默认图片
     */
    public static void loadCircleBitmap(Context context, String url, ImageLoadListener imageLoadListener, int defResId) {
        try {
            // Circle-crops without setting a decode format and skips the memory cache. The copy
            // passed to the listener keeps the same config as the cropped result.
            GlideRequestBuilder<Bitmap> builder = GlideHelper.with(context)
                    .asBitmap()
                    .load(url)
                    .apply((new RequestOptions().transform(new CircleCrop()))
                            .skipMemoryCache(true).error(defResId));

            BitmapLoadCallback bitmapLoadCallback = new BitmapLoadCallback(url, imageLoadListener);
            builder.into(bitmapLoadCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyBorderAndLoad(
            ImageView imageView,
            String photoPath,
            int width,
            int tintColorId,
            int placeholder) {

        // 设置圆形描边
        applyCircleBorder(imageView, width, tintColorId);

        // 加载图片
        ImageLoader2.loadUrlWithFallback(
                BaseApp.getInstance(),
                imageView,
                photoPath,
                placeholder
        );
    }

    /**
     * 基础URL加载（带占位图和错误图）
     */
    public static void loadUrlWithFallback(
            Context context,
            ImageView imageView,
            String url,
            int fallbackResId) {
        // Circle-crops the image, with fallbackResId serving as both the loading and the error
        // image.
        if (isActivityDestroyed(context)) return;
        GlideHelper.with(context)
                .load(url)
                .circleCrop()
                .error(fallbackResId)   // 加载失败时显示
                .placeholder(fallbackResId)   // 加载中显示
                .into(imageView);
    }

    /**
     * 圆形图加载
     */
    public static void loadCircleUrl(Context context, String url, ImageView imageView, int placeHolderResId) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        new StringBuilder(url);
        if (url.contains("img.cdn.example")) {
            url.contains("?");
        }
        if (isActivityDestroyed(context)) {
            return;
        }
        // ALL caches both the source and the transformed data on disk, and dontTransition skips
        // the fade-in. The image is circle-cropped, and placeHolderResId covers both loading and
        // failure.
        GlideHelper.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransition()
                .centerCrop()
                .transform(new CircleCrop())
                .error(placeHolderResId)
                .placeholder(placeHolderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // GIFs are started explicitly as they arrive. Returning false still lets
                        // Glide set the drawable into the view.
                        if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                            ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).start();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(
                            GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource) {
                        return false; // 让Glide显示错误占位符
                    }
                })
                .into(imageView);
    }

    /**
     * 加载普通静态图片
     */
    public static void loadResourceSimple(Context context, int id, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context).load(id).into(imageView);

    }

    /**
     * 加载本地图片文件
     */
    public static void loadFile(Context context, File file, ImageView imageView, int defRes) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // No error image is set, so Glide falls back to showing the placeholder when the file
        // fails to load.
        GlideHelper.with(context)
            .load(file)
            .dontTransition()
            .placeholder(defRes)
            .into(imageView);
    }

    /**
     * 加载不带占位的图
     */
    public static void loadUrlNoPlaceholder(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // No placeholder or error image is set, and there is no fade-in.
        GlideHelper.with(context)
                .load(url)
                .dontTransition()
                .into(imageView);
    }

    public static void loadUrlSimple(
        Context context, String url, ImageView view,
        int placeholderResId) {
        // A width and height of 0 skip the size override in loadUrlWithScale, so Glide sizes the
        // image to the view.
        loadUrlWithSize(context, url, view, placeholderResId, 0, 0);
    }

    public static void loadSizedUrl(
            @NonNull Context context,
            String url,
            ImageView view,
            int placeholderResId,
            int errorResId) {
        // Placeholder and error images are set separately, with no size override and no listener.
        if (isActivityDestroyed(context)) {
            return;
        }
        GlideHelper.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(view);
    }

    public static void loadUrlWithSize(
            @NonNull Context context,
            String url,
            ImageView view,
            int placeholderResId,
            int targetWidth,
            int targetHeight) {
        // A null scale type leaves the view's scale type untouched.
        loadUrlWithScale(context, url, view, placeholderResId, targetWidth, targetHeight, null);
    }

    public static void loadUrlWithScale(
            @NonNull Context context,
            String url,
            ImageView view,
            int placeholderResId,
            int targetWidth,
            int targetHeight,
            ImageView.ScaleType scaleType) {
        try {
            // A null URL returns before Glide is used. Any exception thrown below is caught and
            // discarded, leaving the view as it was.
            if (isActivityDestroyed(context) || url == null) {
                return;
            }
            // 使用链式调用
            GlideRequestBuilder<Drawable> requestBuilder = GlideHelper.with(context)
                    .load(url);

            // Both dimensions must be positive to override the size. For example, 200x0 keeps the
            // size derived from the view.
            if (targetWidth > 0 && targetHeight > 0) {
                requestBuilder.override(targetWidth, targetHeight);
            }

            // In low-memory mode, a fresh builder without the fade-in transition replaces the one
            // built above.
            if (AppEnvUtils.lowMemory) {
                requestBuilder = GlideHelper.with(context).load(url).dontTransition();
            }

            // The memory cache is skipped exactly when lowMemory is set. placeholderResId also
            // serves as the error image.
            requestBuilder
                    .skipMemoryCache(AppEnvUtils.lowMemory)
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            // The scale type is applied only once the image is ready, so the
                            // placeholder is drawn with the view's original scale type.
                            if (scaleType != null && view != null) {
                                view.setScaleType(scaleType);
                            }
                            if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                                ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).start();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(view);
        } catch (Exception e) {
        }
    }

    public static void loadObjectDefault(ImageView imageView, Object model) {
        // Passes the square default image as both placeholder and error through buildOptions.
        loadObjectWithPlaceholder(imageView, model, R.drawable.sy_ic_logo_default_img_square);
    }

    public static void loadObjectWithPlaceholder(ImageView imageView, Object model, int placeholderResId) {
        RequestOptions options = buildOptions(placeholderResId);
        loadObjectWithOptions(imageView, model, options);
    }

    public static void loadObjectWithOptions(ImageView imageView, Object model, RequestOptions options) {
        loadObjectInternal(imageView, model, options, null);
    }


    private static void loadObjectInternal(ImageView imageView, Object model,
                                           RequestOptions options,
                                           Float thumbSizeMultiplier) {
        // A null view or null model returns silently. The context comes from the view itself, and
        // no destroyed-activity check runs on this path.
        if (imageView == null || model == null) {
            return;
        }

        try {
            RequestBuilder<Drawable> builder = Glide
                    .with(imageView.getContext())
                    .load(model)
                    .apply(options); // 直接应用Options

            // When set, Glide first shows a thumbnail scaled by this factor, for example 0.25f for
            // a quarter size. The one caller in this file passes null.
            if (thumbSizeMultiplier != null) {
                builder.thumbnail(thumbSizeMultiplier);
            }
            builder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A base listener whose methods do nothing by default, so subclasses override only what they
     * need. In this file only onBitmapLoaded and onException are invoked, both from
     * BitmapLoadCallback.
     */
    public static class ImageLoadListener implements RequestListener<BitmapDrawable> {

        /**
         * BitmapLoadCallback calls this with the request URL, a null view, and either the bitmap
         * copy or null on failure.
         */
        public void onBitmapLoaded(String avatarUrl, View view, Bitmap bitmap) {

        }


        public boolean onException(Exception e, String model) {
            return false;
        }


        @Override
        public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // Casts the model to String, so this path expects requests that were loaded from a URL
            // string.
            return onDrawableReady(resource, (String) model);
        }

        /**
         * 可以不实现，默认返回false
         */
        public boolean onDrawableReady(BitmapDrawable resource, String model) {
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Adapts Glide's CustomTarget to ImageLoadListener and keeps the request URL so it can be
     * handed back with the result.
     */
    private static class BitmapLoadCallback extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

        private ImageLoader2.ImageLoadListener listener;
        private String url;

        public BitmapLoadCallback(String url, ImageLoader2.ImageLoadListener listener) {
            this.url = url;
            this.listener = listener;
        }

        /**
         * There is nothing to release here, because the listener receives its own copy rather than
         * Glide's bitmap.
         */
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // After the base handling, the failure reaches the listener as a null bitmap, not
            // through onException.
            super.onLoadFailed(errorDrawable);
            if (listener != null) {
                listener.onBitmapLoaded(url, null, null);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            if (listener != null) {
                try {
                    // Copies the bitmap as mutable, with the same config, so the listener owns an
                    // image independent of Glide's. An exception from the copy or from the
                    // listener goes to onException with an empty model. An OutOfMemoryError is
                    // swallowed, and the listener then gets no call.
                    listener.onBitmapLoaded(url, null, resource.copy(resource.getConfig(), true));
                } catch (Exception e) {
                    listener.onException(e, "");
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    //oom忽略
                }

            }
        }
    }
}
