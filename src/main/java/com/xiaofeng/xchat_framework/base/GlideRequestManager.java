package com.xiaofeng.xchat_framework.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.j_2;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;

/**
 * A request manager whose builders are all GlideRequestBuilder, because as is overridden below.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, j_2 requestTracker,
                               com.bumptech.glide.manager.o_2 treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> b() {
        return (GlideRequestBuilder<Bitmap>) super.b();
    }

    @Override
    public GlideRequestBuilder<Drawable> c() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    @Override
    public GlideRequestBuilder<File> d() {
        return (GlideRequestBuilder<File>) super.d();
    }

    @Override
    public GlideRequestBuilder<a4.c_2> e() {
        return (GlideRequestBuilder<a4.c_2>) super.e();
    }

    /**
     * Starts from as, then passes the builder to the SVGA plugin. The raw cast holds only if the
     * plugin returns a GlideRequestBuilder.
     */
    public GlideRequestBuilder<SVGAVideoEntity> asSvga(){
        return (GlideRequestBuilder) com.opensource.svgaplayer.glideplugin.q_2.a(this.as(SVGAVideoEntity.class));
    }

    @Override
    public GlideRequestBuilder<File> i() {
        return (GlideRequestBuilder<File>) super.i();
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
    public GlideRequestBuilder<Drawable> p(Object model) {
        return (GlideRequestBuilder<Drawable>) super.p(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Plain RequestOptions are first copied into a new GlideRequestOptions, so super always stores
     * this subclass.
     */
    @Override
    protected void v(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.v(options);
        } else {
            super.v(new GlideRequestOptions().apply(options));
        }
    }

    /**
     * Returning the subclass here is what lets the typed overrides above cast their results.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return (GlideRequestBuilder<ResourceType>)
                new GlideRequestBuilder<>(a, this, resourceClass, b);
    }
}
