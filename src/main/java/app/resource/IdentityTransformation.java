/*
 * Glide transformation that hands back the input resource unchanged and adds no bytes to the disk
 * cache key; one shared instance serves every resource type.
 */
package app.resource;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * 图片原样输出，完全不做裁切
 */
public final class IdentityTransformation<T> implements com.bumptech.glide.load.Transformation<T> {

    private static final com.bumptech.glide.load.Transformation<?> INSTANCE = new IdentityTransformation<>();

    private IdentityTransformation() {
    }

    public static <T> IdentityTransformation<T> getInstance() {
        // The unchecked cast works because the instance holds no state and generic types are
        // erased.
        return (IdentityTransformation<T>) INSTANCE;
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
