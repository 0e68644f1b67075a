/*
 * A Glide bitmap transformation that passes each decoded bitmap and the stored file path to
 * BitmapUUtil.reviewPicRotate and returns its result, without using the pool or the requested
 * width and height.
 */
package com.xiaofeng.msgChat.common.media.picker.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.xiaofeng.msgChat.common.media.picker.util.BitmapUUtil;

import java.security.MessageDigest;

class RotateYTransformation extends BitmapTransformation {
    private String path;

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {

        return BitmapUUtil.reviewPicRotate(bitmap, path);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key includes the path's hashCode, so each path gets its own key; two paths with
        // equal hash codes would share one.
        messageDigest.update(("rotate_" + path.hashCode()).getBytes());
    }

    RotateYTransformation(Context context, String path) {
        this.path = path;
    }
}
