/*
 * RequestManager subclass that makes every builder it creates a GlideRequestBuilder by overriding
 * as(). The other overrides only cast: RequestManager builds asBitmap, asDrawable, asFile, asGif,
 * downloadOnly and load through as(), so their results are already GlideRequestBuilder instances.
 * setRequestOptions keeps the stored default options typed as GlideRequestOptions.
 */
package com.xiaofeng.xchat_framework.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle requestTracker,
                               com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @Override
    public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    public GlideRequestBuilder<SVGAVideoEntity> asSvga(){
        // as(SVGAVideoEntity.class) gives a typed builder, which is passed to
        // SVGATypeExtension.asSVGA; the raw cast assumes that call returns the same builder or a
        // copy of it.
        return (GlideRequestBuilder) com.opensource.svgaplayer.glideplugin.SVGATypeExtension.asSVGA(this.as(SVGAVideoEntity.class));
    }

    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already GlideRequestOptions are stored as given; plain ones are copied
        // into a new GlideRequestOptions through apply, so the stored defaults always have the
        // subclass type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are the manager's inherited fields; the manager passes itself as the
        // owning manager of the new builder.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }
}
