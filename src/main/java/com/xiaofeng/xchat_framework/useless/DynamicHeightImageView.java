/*
 * Sizes an image view from its width: the height is the measured width times a ratio read from the
 * heightRatio XML attribute or set in code. A ratio of zero or less falls back to normal image
 * view measuring, and changing the ratio re-runs layout so the new height applies.
 */
package com.xiaofeng.xchat_framework.useless;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.xiaofeng.xchat_framework.R;

/**
 * DynamicHeightImageView
 */
public class DynamicHeightImageView extends AppCompatImageView {

    /**
     * Height divided by width. It stays 0 in the layout editor because attributes are not read
     * there, so the preview measures like a plain image view.
     */
    private double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DynamicHeightImageView);
            try {
                // Without the attribute the ratio is 1.0, which gives a square view.
                heightRatio = typedArray.getFloat(R.styleable.DynamicHeightImageView_heightRatio, 1.0f);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * @return The height/width ratio.
     */
    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            // set the image views size
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height comes only from width, whatever the height spec says: a width of 300 with
            // ratio 1.5 measures 300 by 450, and the cast drops any fraction.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Sets the height/width ratio of this ImageView. The height will be the view's width multiplied
     * by this ratio.
     *
     * @param ratio The height/width ratio to set.
     */
    public void setHeightRatio(double ratio) {
        // Layout is requested only when the value actually changes, so setting the same ratio
        // again does nothing.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }
}
