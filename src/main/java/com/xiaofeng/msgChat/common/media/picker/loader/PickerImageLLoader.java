/*
 * Loads an image URI into an ImageView through Glide, center-cropped, with one drawable used both
 * while loading and on error. Disk caching is off, and a transformation built from the separate
 * file path is applied before display.
 */
package com.xiaofeng.msgChat.common.media.picker.loader;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.xchat_framework.base.GlideHelper;

public class PickerImageLLoader {
    // Show image
    public static void display(String imgUri, String path, ImageView imageView, int pickerPlaceholder) {

        GlideHelper.with(NimUIKitManager.getContext())
                .load(imgUri)
                .centerCrop()
                .placeholder(pickerPlaceholder)
                .error(pickerPlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RotateYTransformation(NimUIKitManager.getContext(), path))
                .into(imageView); //目标imageView
    }

    public static void clearCache() {

    }

    public static void initCache() {
    }
}
