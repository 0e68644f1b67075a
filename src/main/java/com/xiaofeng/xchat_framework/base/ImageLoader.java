package com.xiaofeng.xchat_framework.base;

import android.content.Context;

/** Starts an image or SVGA load; the same requests as {@link GlideHelper}. */
public class ImageLoader {

    private ImageLoader() {
    }

    public static GlideRequestManager with(Context context) {
        return GlideHelper.with(context);
    }
}
