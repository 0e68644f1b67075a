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
 * are package-private; in this code only GlideRequestManager.as and Y0 create instances.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Starts a new request bound to the given manager and context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the settings of another builder but produces transcodeClass.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Returns a File builder that keeps this builder's settings and then applies RequestBuilder.O.
     * Because it returns this class, chaining stays typed.
     */
    @Override
    protected GlideRequestBuilder<File> Y0() {
        return new GlideRequestBuilder<>(File.class, this).apply(RequestBuilder.O);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h1(final RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.h1(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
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
    public GlideRequestBuilder<TranscodeType> l1(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.l1(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Not an override. It names the byte-array load so it cannot be mixed up with the other load
     * overloads.
     */
    public GlideRequestBuilder<TranscodeType> loadBytes(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The cast holds because the copy has the same runtime class as this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * A readable name for n(). It adds nothing beyond the cast.
     */
    public GlideRequestBuilder<TranscodeType> withDefaultOption() {
        return (GlideRequestBuilder<TranscodeType>) super.n();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.r(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> s(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.s(drawable);
    }

    /**
     * A readable name for t(). It adds nothing beyond the cast.
     */
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        return (GlideRequestBuilder<TranscodeType>) super.t();
    }

    /**
     * Forwards to format. Like the wrappers above, it is not an override.
     */
    public GlideRequestBuilder<TranscodeType> withDecodeFormat(DecodeFormat decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0() {
        return (GlideRequestBuilder<TranscodeType>) super.l0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n0() {
        return (GlideRequestBuilder<TranscodeType>) super.n0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0() {
        return (GlideRequestBuilder<TranscodeType>) super.o0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0() {
        return (GlideRequestBuilder<TranscodeType>) super.q0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> v0(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.v0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> w0(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.w0(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The key and the value share Y, so mismatched option pairs do not compile.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> E0(r3.d_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.E0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> F0(r3.b_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.F0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> G0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.G0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> H0(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.H0(isCacheable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @Override
    @Deprecated
    public GlideRequestBuilder<TranscodeType> v1(float thumbSizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.v1(thumbSizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(r3.h_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(transformation);
    }

    /**
     * The transformations are passed on as one array. An empty array is handed to super unchanged.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> N0(r3.h_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.N0(transformations);
    }

    /**
     * Forwards to the deprecated O0 under a descriptive name.
     */
    @Deprecated
    public GlideRequestBuilder<TranscodeType> transformDeprecated(
            r3.h_2<Bitmap>... transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.O0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P0(boolean isTransformationAllowed) {
        return (GlideRequestBuilder<TranscodeType>) super.P0(isTransformationAllowed);
    }

    /**
     * Q0 and h1 both take a RequestListener. Both results stay typed as this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> Q0(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.Q0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }
}
