/*
 * Scrolls a row of item views horizontally, one dp per step, on the view's own message queue, and
 * reports through MarqueeListener when a pass completes. Items go into an inflated LinearLayout
 * through addItem, which also adds their widths to contentWidth. start sets the starting offset
 * for the direction and posts this Runnable. run moves contentLayout, advances offset and posts
 * itself again until the end offset is reached or stop removes it.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.synenix.chat.util.CommonUtil;
import com.solnovo.R;

public class MarqueeView extends HorizontalScrollView implements Runnable{

    private boolean stopped;
    private LinearLayout contentLayout;
    /**
     * Each step waits 100 / speed ms in integer math: 5 gives 20 ms and 3 gives 33 ms. Speed must
     * not be zero.
     */
    private int speed = 5;
    /**
     * Direction 1 moves offset from contentWidth down to -itemWidth, and 2 moves it from
     * -itemWidth up to contentWidth. Any other value scrolls nothing but keeps posting until stop.
     */
    private int direction = 1;
    /**
     * Read in addItem, so a new margin only applies to items added after it is set.
     */
    private int margin = 20;
    private int itemWidth;
    private int contentWidth;
    private int offset;
    private MarqueeListener listener;
    private Context context;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // context must be set before initLayout, which inflates the content layout with it.
        this.context = context;
        initLayout();
    }

    public void addItem(View v) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(margin, 0, 0, 0);

        contentLayout.addView(v, param);

        // measure(0, 0) asks for the view's unconstrained width, not itemWidth. Example: items
        // measuring 300 and 200 with margin 20 make contentWidth 540.
        v.measure(0, 0);
        contentWidth += v.getMeasuredWidth() + margin;
    }

    void initLayout() {
        // Both the content layout and each item are one screen wide.
        itemWidth = CommonUtil.getScreenWidth(getContext());
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_content, this, false);
        addView(contentLayout, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getMainLayout() {
        return contentLayout;
    }

    @Override
    public void run() {
        switch (direction) {
            case 1:
                contentLayout.scrollTo(offset, 0);
                offset -= CommonUtil.dpToPx(1.0f);

                // The pass ends once offset reaches -itemWidth. The layout then jumps to
                // contentWidth and offset is reset there.
                if (-offset >= itemWidth) {
                    contentLayout.scrollTo(contentWidth, 0);
                    stopped = true;
                    offset = contentWidth;
                }

                break;

            case 2:
                contentLayout.scrollTo(offset, 0);
                offset += CommonUtil.dpToPx(1.0f);

                // The pass ends at contentWidth, and the layout then jumps back to -itemWidth.
                if (offset >= contentWidth) {
                    contentLayout.scrollTo(-itemWidth, 0);
                    stopped = true;
                    offset = -itemWidth;
                }

                break;

        }

        if (stopped) {
            if (listener != null) {
                // The listener is told only when a pass ends inside run. stop removes the
                // callback, so it never triggers onFinish.
                listener.onFinish();
            }
        } else {
            postDelayed(this, 100 / speed);
        }
    }

    public void start() {
        stopped = false;
        // Removing any pending run first keeps a repeated start from driving two loops at once.
        removeCallbacks(this);

        // The start offset follows the current direction, so setScrollDirection must come before
        // start.
        offset = (direction == 1 ? contentWidth : -itemWidth);

        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        stopped = true;
    }

    public void setViewMargin(int margin) {
        this.margin = margin;
    }

    public void setScrollSpeed(int speed) {
        this.speed = speed;
    }

    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are not consumed, so the user cannot scroll or stop the marquee.
        return false;
    }

    public void setMarqueeListener(MarqueeListener listener) {
        this.listener = listener;
    }

    public interface MarqueeListener {
        void onFinish();
    }
}
