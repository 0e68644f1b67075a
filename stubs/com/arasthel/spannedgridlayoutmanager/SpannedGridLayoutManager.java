// Stand-in for SpannedGridLayoutManager (com.arasthel.spannedgridlayoutmanager), written from this
// project's calls.
package com.arasthel.spannedgridlayoutmanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A vertically scrolling grid of square cells, spans cells across. Each item covers the cells its
 * SpanSize gives and goes in the first free place, scanning rows from the top and cells from the
 * start edge, so small items fill the space beside a large one.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Only VERTICAL exists here, while the library's Orientation also offers HORIZONTAL.
     */
    public enum Orientation {
        VERTICAL
    }

    /** Gives each adapter position its SpanSize. */
    public static class SpanSizeLookup {

        private final Function1<Integer, SpanSize> lookup;

        public SpanSizeLookup(Function1<Integer, SpanSize> lookup) {
            this.lookup = lookup;
        }

        SpanSize getSpanSize(int position) {
            return lookup.invoke(position);
        }
    }

    private final int spans;
    private SpanSizeLookup spanSizeLookup;
    /** Per position: left column, top row, width and height in cells. */
    private final List<int[]> cells = new ArrayList<>();
    private int rowCount;
    private int scrollOffset;

    /**
     * The orientation argument is ignored, so this grid always stacks rows downward and scrolls
     * vertically, whereas the library lays cells out and scrolls sideways when given HORIZONTAL.
     */
    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        this.spans = spans;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        placeItems(state.getItemCount());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            scrollOffset = target;
            removeAndRecycleAllViews(recycler);
            fill(recycler);
        }
        return consumed;
    }

    private void placeItems(int itemCount) {
        cells.clear();
        List<boolean[]> taken = new ArrayList<>();
        int firstOpenRow = 0;
        for (int position = 0; position < itemCount; position++) {
            SpanSize size = spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : new SpanSize(1, 1);
            int w = Math.max(1, Math.min(size.getWidth(), spans));
            int h = Math.max(1, size.getHeight());
            boolean placed = false;
            for (int row = firstOpenRow; !placed; row++) {
                for (int col = 0; col + w <= spans && !placed; col++) {
                    if (isFree(taken, row, col, w, h)) {
                        mark(taken, row, col, w, h);
                        cells.add(new int[] {col, row, w, h});
                        placed = true;
                    }
                }
            }
            while (firstOpenRow < taken.size() && isRowFull(taken.get(firstOpenRow))) {
                firstOpenRow++;
            }
        }
        rowCount = taken.size();
    }

    private boolean isFree(List<boolean[]> taken, int row, int col, int w, int h) {
        for (int r = row; r < row + h && r < taken.size(); r++) {
            for (int c = col; c < col + w; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    private void mark(List<boolean[]> taken, int row, int col, int w, int h) {
        while (taken.size() < row + h) {
            taken.add(new boolean[spans]);
        }
        for (int r = row; r < row + h; r++) {
            for (int c = col; c < col + w; c++) {
                taken.get(r)[c] = true;
            }
        }
    }

    private static boolean isRowFull(boolean[] row) {
        for (boolean cell : row) {
            if (!cell) {
                return false;
            }
        }
        return true;
    }

    private float cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) spans;
    }

    private int maxScroll() {
        int content = Math.round(rowCount * cellSize()) + getPaddingTop() + getPaddingBottom();
        return getHeightMode() == View.MeasureSpec.EXACTLY ? Math.max(0, content - getHeight()) : 0;
    }

    /** Lays out the items that show in the current window (all of them while being measured). */
    private void fill(RecyclerView.Recycler recycler) {
        float cell = cellSize();
        if (cell <= 0) {
            return;
        }
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int windowBottom = getHeightMode() == View.MeasureSpec.EXACTLY ? getHeight() : Integer.MAX_VALUE;
        Rect decor = new Rect();
        for (int position = 0; position < cells.size(); position++) {
            int[] c = cells.get(position);
            int top = getPaddingTop() + Math.round(c[1] * cell) - scrollOffset;
            int bottom = getPaddingTop() + Math.round((c[1] + c[3]) * cell) - scrollOffset;
            if (bottom <= 0 || top >= windowBottom) {
                continue;
            }
            int start = Math.round(c[0] * cell);
            int end = Math.round((c[0] + c[2]) * cell);
            int left = rtl ? getWidth() - getPaddingRight() - end : getPaddingLeft() + start;
            int right = left + (end - start);

            View view = recycler.getViewForPosition(position);
            addView(view);
            calculateItemDecorationsForChild(view, decor);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = right - left - decor.left - decor.right - lp.leftMargin - lp.rightMargin;
            int height = bottom - top - decor.top - decor.bottom - lp.topMargin - lp.bottomMargin;
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(view, left, top, right, bottom);
        }
    }
}
