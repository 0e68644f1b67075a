/*
 * Text view whose marquee keeps running without real focus: isFocused returns isMarquee instead of
 * the focus state, and losses of focus or window focus are not passed to the superclass, so
 * TextView never sees the marquee lose focus.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeCompatTextView extends AppCompatTextView {

    private boolean isMarquee = true;

    public MarqueeCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return isMarquee;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    /**
     * Switches focusability and horizontal scrolling together with the flag that isFocused
     * reports.
     */
    public void setMarquee(boolean isMarquee) {
        this.isMarquee = isMarquee;
        setFocusable(isMarquee);
        setFocusableInTouchMode(isMarquee);
        setHorizontallyScrolling(isMarquee);
    }
}
