/*
 * Clips an image view to a centred circle through its outline rather than by reshaping the bitmap,
 * so any drawable or scale type ends up round.
 */
package com.talvevex.kc.ui.common.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view drawn inside a circle (the largest one its bounds hold), whatever the image.
 */
public class CircleCompatImageView extends AppCompatImageView {

    public CircleCompatImageView(Context context) {
        this(context, null);
    }

    public CircleCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                // The diameter is the shorter side: for a 100 by 60 view, d is 60, left is 20 and
                // top is 0, so the oval spans 20 to 80 across and 0 to 60 down.
                int d = Math.min(w, h);
                int left = (w - d) / 2;
                int top = (h - d) / 2;
                outline.setOval(left, top, left + d, top + d);
            }
        });
        // Without this the outline would only shape shadows; clipping to it is what makes the
        // drawn image round.
        setClipToOutline(true);
    }
}
