/*
 * Catches any exception from the two vertical scroll-metric methods and from child view-holder
 * lookup, prints the stack trace and returns a fallback instead.
 */
package com.xiaofeng.xchat_framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeVerticalScrollOffset() {
        try {
            return super.computeVerticalScrollOffset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the offset reads as 0, as if scrolled to the top, so scrollbar and position
        // math keep running.
        return 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        try {
            return super.computeVerticalScrollRange();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        try {
            return super.getChildViewHolder(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null instead of an exception and must check for it before using the holder.
        return null;
    }

}
