package com.xiaofeng.xchat_framework.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * A typed copy of RequestOptions. Every override only casts super's result, so chained calls keep
 * the GlideRequestOptions type. Each cast holds only while the base returns this object or a copy
 * of the same class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Merges the given options into this one. GlideRequestManager uses it to turn plain
     * RequestOptions into this type.
     */
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    /**
     * Object.clone keeps the runtime class, so the copy casts back to GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @Override
    public GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions r(int placeholderId) {
        return (GlideRequestOptions) super.r(placeholderId);
    }

    @Override
    public GlideRequestOptions s(Drawable placeholderDrawable) {
        return (GlideRequestOptions) super.s(placeholderDrawable);
    }

    @Override
    public GlideRequestOptions format(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    public GlideRequestOptions frame(long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    public GlideRequestOptions l0() {
        return (GlideRequestOptions) super.l0();
    }

    @Override
    public GlideRequestOptions m0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestOptions) super.m0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public GlideRequestOptions n0() {
        return (GlideRequestOptions) super.n0();
    }

    @Override
    public GlideRequestOptions o0() {
        return (GlideRequestOptions) super.o0();
    }

    @Override
    public GlideRequestOptions q0() {
        return (GlideRequestOptions) super.q0();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions v0(int resourceId) {
        return (GlideRequestOptions) super.v0(resourceId);
    }

    @Override
    public GlideRequestOptions w0(Drawable drawable) {
        return (GlideRequestOptions) super.w0(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * The option key and the value share Y, so a key cannot be paired with a value of the wrong
     * type.
     */
    @Override
    public <Y> GlideRequestOptions E0(r3.d_2<Y> option, Y value) {
        return (GlideRequestOptions) super.E0(option, value);
    }

    @Override
    public GlideRequestOptions F0(r3.b_2 key) {
        return (GlideRequestOptions) super.F0(key);
    }

    @Override
    public GlideRequestOptions G0(float sizeMultiplier) {
        return (GlideRequestOptions) super.G0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions H0(boolean isCacheable) {
        return (GlideRequestOptions) super.H0(isCacheable);
    }

    @Override
    public GlideRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    public GlideRequestOptions L0(r3.h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.L0(transformation);
    }

    @Override
    @SafeVarargs
    @Deprecated
    public final GlideRequestOptions O0(r3.h_2<Bitmap>... transformation) {
        return (GlideRequestOptions) super.O0(transformation);
    }

    @Override
    public GlideRequestOptions P0(boolean isTransformationAllowed) {
        return (GlideRequestOptions) super.P0(isTransformationAllowed);
    }
}
