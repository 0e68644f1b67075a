/*
 * Wraps LinearLayoutManager so that exceptions thrown while laying out children or while scrolling
 * vertically are printed and swallowed instead of being passed on.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoBugLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // When this path is taken, the layout pass ends with whatever children the superclass
            // had already placed.
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = 0;
        try {
            scrollRange = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If scrolling threw, this stays 0, which tells RecyclerView that no distance was
        // scrolled.
        return scrollRange;
    }
}
