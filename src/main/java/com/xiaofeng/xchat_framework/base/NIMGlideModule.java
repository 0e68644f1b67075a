/*
 * Configures Glide app-wide: a memory cache and bitmap pool sized from the heap, an internal disk
 * cache with a fixed byte limit, RGB_565 decoding without hardware bitmaps, and OkHttp with
 * 30-second timeouts for URL loading. Manifest parsing is off, so Glide does not look for modules
 * declared in the manifest.
 */
package com.xiaofeng.xchat_framework.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NIMGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //使用1/8最大内存作为glide的内存缓存
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        //glide的内存缓存大小
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize));
        //磁盘缓存大小
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context,
                2172649472L
        ));

        //配置Bitmap池，通过复用已创建的bitmap减少创建Bitmap次数
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));

        //默认的请求配置
        builder.setDefaultRequestOptions(new RequestOptions()
                //设置图片的解码格式
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig());
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // Replaces the default GlideUrl-to-InputStream loader, so network image loads go through
        // this one OkHttp client, built once at registration.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS).build()
        ));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    public static void clearGlideMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
