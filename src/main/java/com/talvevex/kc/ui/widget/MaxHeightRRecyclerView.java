/*
 * RecyclerView whose measured height is capped by a maxHeight attribute. When that value is
 * positive, onMeasure replaces the height spec from the parent with an AT_MOST spec of that size.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.erban.R;

/**
 * 描述:可设置最大高度的 RecyclerView
 */

public class MaxHeightRRecyclerView extends RecyclerView {

    /**
     * Stays 0 with the one-argument constructor, which leaves measuring unchanged.
     */
    private int maxHeight;

    public MaxHeightRRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public MaxHeightRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);

        // getLayoutDimension also accepts match_parent and wrap_content, which are negative and so
        // apply no cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);

        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        //maxHeight 大于0 时以其作为高度上限
        int maxHeigth = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST) : heightSpec;

        // Example: with maxHeight 300px and the parent offering exactly 800px, the list measures
        // at most 300px; the parent's own limit is not consulted.
        super.onMeasure(widthSpec, maxHeigth);
    }
}
