package com.xiaofeng.msgChat.common.util.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Image loading through Glide.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Loads url into imageView; listener hears the result first, and returning true from it keeps
     * the image out of the view.
     */
    public static void loadImageListener(Context context, String url, ImageView imageView,
                                         RequestListener<Drawable> listener) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).listener(listener).into(imageView);
    }
}
