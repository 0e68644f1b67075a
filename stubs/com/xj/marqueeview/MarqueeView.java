// Stand-in for MarqueeView (com.xj.marqueeview), written from this project's calls.
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import app.adapter.MultiItemAdapter;

/**
 * Shows its adapter's items one at a time, sliding the next one in every few seconds. Direction:
 * 0 up, 1 down, 2 towards the left, 3 towards the right.
 */
public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL_MS = 3000;
    private static final int ANIM_DURATION_MS = 500;

    private int itemGravity = Gravity.CENTER_VERTICAL | Gravity.START;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setDirection(0);
    }

    public void setDirection(int direction) {
        float[] in;
        float[] out;
        switch (direction) {
            case 1:
                in = new float[] {0, 0, -1, 0};
                out = new float[] {0, 0, 0, 1};
                break;
            case 2:
                in = new float[] {1, 0, 0, 0};
                out = new float[] {0, -1, 0, 0};
                break;
            case 3:
                in = new float[] {-1, 0, 0, 0};
                out = new float[] {0, 1, 0, 0};
                break;
            default:
                in = new float[] {0, 0, 1, 0};
                out = new float[] {0, 0, 0, -1};
                break;
        }
        setInAnimation(slide(in));
        setOutAnimation(slide(out));
    }

    private static Animation slide(float[] fromToXY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromToXY[0], Animation.RELATIVE_TO_PARENT, fromToXY[1],
                Animation.RELATIVE_TO_PARENT, fromToXY[2], Animation.RELATIVE_TO_PARENT, fromToXY[3]);
        animation.setDuration(ANIM_DURATION_MS);
        return animation;
    }

    /** Where each item sits inside the marquee. */
    public void setGravity(int gravity) {
        itemGravity = gravity;
        for (int i = 0; i < getChildCount(); i++) {
            ((FrameLayout.LayoutParams) getChildAt(i).getLayoutParams()).gravity = gravity;
        }
        requestLayout();
    }

    /** Replaces the items with the adapter's and starts scrolling when there is more than one. */
    public void setAdapter(MultiItemAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = adapter.getView(this, i);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, itemGravity);
            addView(item, lp);
        }
        startFlip();
    }

    /** (Re)starts scrolling through the items, if there is more than one. */
    public void startFlip() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
