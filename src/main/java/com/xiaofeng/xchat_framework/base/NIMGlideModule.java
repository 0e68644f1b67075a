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

/**
 * Single Glide setup for the app: memory cache, disk cache, bitmap pool and default decode format.
 */
public class NIMGlideModule extends c4.a_2 {
    @Override
    public void a(Context context, GlideBuilder builder) {
        //使用1/8最大内存作为glide的内存缓存
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        //glide的内存缓存大小
        builder.f(new t3.h_2(memoryCacheSize));
        //磁盘缓存大小
        builder.e(new t3.f_2(context,
                2172649472L
        ));

        //配置Bitmap池，通过复用已创建的bitmap减少创建Bitmap次数
        builder.b(new LruBitmapPool(memoryCacheSize));

        //默认的请求配置
        builder.d(new RequestOptions()
                //设置图片的解码格式
                .w(DecodeFormat.PREFER_RGB_565)
                .j());
    }

    /**
     * Glide loads network streams through OkHttp with 30-second timeouts.
     */
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        registry.u(v3.h_2.class, InputStream.class, new OkHttpUrlLoader.Factory(
                new OkHttpClient.Builder().U(30, TimeUnit.SECONDS).g(30, TimeUnit.SECONDS).c()
        ));
    }

    @Override
    public boolean b() {
        return false;
    }

    public static void clearGlideMemory(Context context) {
        Glide.c(context).b();
    }
}
