package com.xiaofeng.msgChat.common.media.picker.loader;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.h_2;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.xchat_framework.base.GlideHelper;

public class PickerImageLLoader {
    // Show image
    public static void display(String imgUri, String path, ImageView imageView, int pickerPlaceholder) {

        GlideHelper.with(NimUIKitManager.getContext())
                .q(imgUri)
                .d()
                .v0(pickerPlaceholder)
                .r(pickerPlaceholder)
                .m(h_2.b)
                .L0(new RotateYTransformation(NimUIKitManager.getContext(), path))
                .f1(imageView); //目标imageView
    }

    public static void clearCache() {

    }

    public static void initCache() {
    }
}
