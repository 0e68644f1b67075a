package com.talvevex.kc.ui.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvevex.kc.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a feed post: up to nine pictures in rows of three (one picture alone is shown
 * larger, four in two rows of two). With showAll set every picture is shown, otherwise at most
 * nine. Corners are rounded by the item radius, in pixels.
 */
public class NineGridTestViewLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final List<String> urlList = new ArrayList<>();
    private boolean isShowAll = false;
    private int itemRadius = 0;
    private final int spacing;

    public NineGridTestViewLayout(Context context) {
        this(context, null);
    }

    public NineGridTestViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridTestViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public void setItemRadius(int itemRadius) {
        this.itemRadius = itemRadius;
    }

    public void setUrlList(List<String> urls) {
        urlList.clear();
        if (urls != null) {
            urlList.addAll(urls);
        }
        removeAllViews();
        int count = shownCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            ImageLoader2.loadRoundedCover(getContext(), urlList.get(i), imageView, itemRadius);
        }
        requestLayout();
    }

    private int shownCount() {
        return isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
    }

    private int columns(int count) {
        if (count == 1) {
            return 1;
        }
        return count == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int columns = columns(count);
        int rows = (count + columns - 1) / columns;
        int cell = count == 1 ? width * 2 / 3 : (width - spacing * 2) / 3;
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = columns(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = (i % columns) * (cell + spacing);
            int top = (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
