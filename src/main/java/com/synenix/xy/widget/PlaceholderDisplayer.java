package com.synenix.xy.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.synenix.xy.application.LokApp;

/**
 * The picture shown while an image loads, is missing or fails: the given (blurred) bitmap.
 */
public class PlaceholderDisplayer extends BitmapDrawable {
    public PlaceholderDisplayer(Bitmap bitmap) {
        super(LokApp.getInstance().getResources(), bitmap);
    }
}
