// Stand-in for WheelView (com.jzxiang.pickerview), written from this project's calls.
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/** A vertical column that shows one row per item of its adapter. */
public class WheelView extends LinearLayout {

    private Adapter viewAdapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(Adapter adapter) {
        viewAdapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public Adapter getViewAdapter() {
        return viewAdapter;
    }
}
