/*
 * Typed wrapper over Glide's RequestBuilder. Every override calls the superclass and casts the
 * result back, so a chain such as load(url).placeholder(id).centerCrop() keeps this type and its
 * extra methods. The casts hold because Glide's builder methods return the same builder, or a
 * clone of it when auto-clone is on, and a clone keeps this runtime class. Several methods are
 * aliases that forward to differently named superclass methods.
 */
package com.xiaofeng.xchat_framework.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * A builder whose overrides only cast super's result, so chains keep this type. The constructors
 * are package-private; in this code only GlideRequestManager.as and getDownloadOnlyRequest
 * create instances.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * transcodeClass fixes the type the finished request delivers, for example Bitmap for
     * asBitmap.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the other builder's settings and model under a new transcode class.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Returns a File builder that keeps this builder's settings and then applies
     * RequestBuilder.DOWNLOAD_ONLY_OPTIONS.
     * Because it returns this class, chaining stays typed.
     */
    @Override
    protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
        return new GlideRequestBuilder<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(final RequestListener<TranscodeType> requestListener) {
        // listener replaces any listeners already set, whereas addListener adds one to them.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        // Each load overload only records the model; nothing is fetched until the builder is
        // passed to into or submit.
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model that Glide has a registered loader for; the typed overloads cover the
        // common cases.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Not an override: the inherited load(byte[]) returns the base RequestBuilder type, so this
     * separate name is what keeps a byte-array load typed.
     */
    public GlideRequestBuilder<TranscodeType> loadBytes(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The copy keeps this runtime class, so one configured builder can serve as a template,
        // and each copy can be changed without touching it.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // Chooses what goes to the disk cache, for example DiskCacheStrategy.NONE to skip it or
        // ALL to keep both source and transformed data.
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * A readable name for dontAnimate(). It adds nothing beyond the cast.
     */
    public GlideRequestBuilder<TranscodeType> withDefaultOption() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        // Shown when the load fails; the int is a drawable resource id.
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    /**
     * A readable name for dontTransform(). It adds nothing beyond the cast.
     */
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    public GlideRequestBuilder<TranscodeType> withDecodeFormat(DecodeFormat decodeFormat) {
        // Alias for format; for example, DecodeFormat.PREFER_RGB_565 asks for 2 bytes per pixel
        // instead of the 4 that ARGB_8888 uses.
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        // After lock, further option changes throw IllegalStateException; clone the builder to get
        // an editable copy.
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean useUnlimitedSourceGeneratorsPool) {
        // true makes the request succeed only from cache, failing instead of fetching the source.
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants skip resource types that have no matching transformation, rather
        // than failing on them.
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decode size in pixels, for example 100 by 100, instead of waiting for the
        // target view's measured size.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // Shown while the request runs; the int is a drawable resource id.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        // Attaches a typed Option value that decoders and loaders can read; it also takes part in
        // the cache key.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        // The key is mixed into the cache key, so changing it makes Glide treat the same model as
        // new content.
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the target size; for example, 0.5 on a 200 by 200 target loads 100 by 100. Values
        // outside 0 to 1 throw IllegalArgumentException.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(isCacheable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @Override
    @Deprecated
    public GlideRequestBuilder<TranscodeType> thumbnail(float thumbSizeMultiplier) {
        // First loads the same model at this fraction of the target size, and shows it until the
        // full image arrives.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbSizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Replaces earlier transformations with this one; the varargs form applies several in
        // order.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    /**
     * Forwards to the deprecated transforms under a descriptive name.
     */
    @Deprecated
    public GlideRequestBuilder<TranscodeType> transformDeprecated(
            com.bumptech.glide.load.Transformation<Bitmap>... transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationAllowed) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationAllowed);
    }

    /**
     * addListener and listener both take a RequestListener. Both results stay typed as this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder; values set in requestOptions override those
        // already here.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        // Crops to a circle inside the target bounds and leaves the area outside it transparent.
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }
}
