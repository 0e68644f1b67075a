/*
 * ImageView that tells each RecyclableDrawable whether it is currently on screen. Every image
 * change goes through setImageDrawable, which flags the incoming drawable as displayed and the
 * replaced one as not displayed. Detaching from the window clears the image, so the last drawable
 * is released the same way.
 */
package com.xiaofeng.xchat_framework.http_image.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import drawable.RecyclableDrawable;

public class RecycleImageView extends ImageView {


    public RecycleImageView(final Context context) {
        super(context);
    }

    public RecycleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(final Context context, final AttributeSet attrs, final int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    // Marks the drawable (and every layer of a LayerDrawable) as shown or no longer shown.
    private static void setRecycleFlag(final Drawable d, final boolean flag) {
        if (d instanceof RecyclableDrawable) ((RecyclableDrawable) d).setIsDisplayed(flag);
        else if (d instanceof LayerDrawable) {
            final LayerDrawable ld = (LayerDrawable) d;
            final int n = ld.getNumberOfLayers();
            // Recursion handles nested LayerDrawables; drawables of other types, and null, are
            // ignored.
            for (int i = 0; i < n; i++) setRecycleFlag(ld.getDrawable(i), flag);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Passing null goes through the override below, so the current drawable is flagged as no
        // longer displayed before the view detaches.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        // Read before super replaces it; reading it afterwards would return the new drawable.
        final Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        setRecycleFlag(drawable, true);
        // A null or non-recyclable old drawable is simply skipped.
        setRecycleFlag(oldDrawable, false);
    }
}
