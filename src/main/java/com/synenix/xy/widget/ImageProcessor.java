package com.synenix.xy.widget;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.synenix.chat.util.BitmapBlurUtil;

/**
 * Blurs a loaded picture the way its blurred placeholder looks, so the two match.
 */
public class ImageProcessor implements BitmapProcessor {
    static final int RADIUS = 20;

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapBlurUtil.stackBlur(bitmap, RADIUS, false);
    }
}
