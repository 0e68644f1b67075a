/*
 * Sizes an ImageView to the width it is offered and derives its height from the drawable's
 * intrinsic aspect ratio. Without a drawable it measures normally.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopImageView extends ImageView
{
    public TopImageView(Context context)
    {
        super(context);
    }

    public TopImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TopImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 获取ImageView中图片资源
        Drawable drawable = getDrawable();
        // Height is not taken from heightMeasureSpec here; the aspect ratio alone decides it.
        if (drawable != null)
        {
            // 获取当前ImageView想要占据的宽度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 根据图片的宽高比例，算出ImageView想要占据的高度
            // 资源的宽/资源的高=控件的宽/控件的高 ----> 换算公式(控件的高 = 资源的高 * 控件的宽 / 资源的宽)
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable
                    .getIntrinsicWidth());
            // For example, a width of 1080 with a 750x500 image gives ceil(1080 * 500 / 750) =
            // 720.
            setMeasuredDimension(width, height);
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
