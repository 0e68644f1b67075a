package com.xiaofeng.xchat_core.richtext.utils;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco helpers for the animated (webp) images of the badge views.
 */
public class SimpleDraweeHelper {

    /**
     * Shows the drawable resource in the view and plays it when it is animated.
     */
    public static void setImgRes(SimpleDraweeView view, int resId) {
        if (view == null || resId == 0) {
            return;
        }
        Uri uri = UriUtil.getUriForResourceId(resId);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
