package com.synenix.chat.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Blurs a loaded picture with the given radius before it is shown.
 */
public class BlurProcessor implements BitmapProcessor {
    private final int radius;

    public BlurProcessor(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapBlurUtil.stackBlur(bitmap, radius, false);
    }
}
