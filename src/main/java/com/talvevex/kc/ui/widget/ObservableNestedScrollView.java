/*
 * NestedScrollView subclass that keeps the platform's scrolling behavior; its scroll-change
 * callback only passes through to the superclass.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableNestedScrollView extends NestedScrollView {

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The super call keeps NestedScrollView's own scroll-change handling in place.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    public interface ScrollViewListener {

    }
}
