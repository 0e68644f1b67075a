/*
 * Arranges children in wrapped rows using their margin-inclusive sizes. onMeasure and onLayout
 * both walk the visible (non-GONE) children in order, and start a new row when the current row
 * already holds a child and the gap plus the next child would pass the line limit. onLayout passes
 * each finished row to layoutLine, which shifts it by gravity and places its children, reversed
 * for right-to-left. setGravity and initParams request a new layout. The overridden params methods
 * make sure every child carries MarginLayoutParams, which both passes cast to.
 */
package com.xiaofeng.xchat_framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows, starting a new row when the next child doesn't fit the width.
 * Children keep their margins; each row is placed by the horizontal gravity (start by default),
 * and right-to-left layouts fill the rows from the right.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Resolved against the layout direction in onLayout, so START lands on the right in
     * right-to-left.
     */
    private int gravity = Gravity.START;
    private boolean rtl;
    /**
     * When false, both passes use an unbounded line limit, so no row ever breaks.
     */
    private boolean flow = true;
    private int childSpacing;
    private int rowSpacing;
    /**
     * Only its vertical bits are read, once per child in layoutLine.
     */
    private int rowVerticalGravity = Gravity.TOP;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Horizontal placement of each row: START, CENTER_HORIZONTAL or END. */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Sets the whole layout at once: rtl fills the rows from the right whatever the layout
     * direction, flow false keeps every child on one row, childSpacing is the gap between children
     * of a row and rowSpacing the gap between rows, rowVerticalGravity places each child within its
     * row's height (TOP, CENTER_VERTICAL or BOTTOM). childSpacingForLastRow (SPACING_ALIGN, -65537,
     * in the callers) asks for the last row to be spaced like the rows above, as all rows are here.
     */
    public void initParams(boolean rtl, boolean flow, int childSpacing, int childSpacingForLastRow,
                           int rowSpacing, int rowVerticalGravity) {
        this.rtl = rtl;
        this.flow = flow;
        this.childSpacing = childSpacing;
        this.rowSpacing = rowSpacing;
        this.rowVerticalGravity = rowVerticalGravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width or flow off means no limit; e.g. an EXACTLY 300 spec with 10
        // padding on each side gives a 280 line.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED || !flow ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test lets a first child wider than the line sit alone on its row.
            // With a limit of 280, spacing 8 and children 120, 120 and 50, the third breaks
            // because 248 + 8 + 50 = 306.
            if (lineWidth > 0 && lineWidth + childSpacing + w > maxLine) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + rowSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? childSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row is never closed inside the loop, so it is counted here; with no visible
        // children both sums stay 0 and only the padding is left.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxLine = flow ? available : Integer.MAX_VALUE;
        // A right-to-left layout direction turns this on even when initParams passed false.
        boolean rtl = this.rtl || getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // Turns START/END into LEFT/RIGHT for this direction and keeps only the horizontal bits
        // for layoutLine to compare.
        int horizontal = Gravity.getAbsoluteGravity(gravity, rtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!line.isEmpty() && lineWidth + childSpacing + w > maxLine) {
                // The row is placed before top advances, so its children sit at this row's top
                // edge.
                layoutLine(line, lineWidth, lineHeight, top, available, horizontal, rtl);
                top += lineHeight + rowSpacing;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : childSpacing) + w;
            line.add(child);
            lineHeight = Math.max(lineHeight, h);
        }
        if (!line.isEmpty()) {
            layoutLine(line, lineWidth, lineHeight, top, available, horizontal, rtl);
        }
    }

    private void layoutLine(List<View> line, int lineWidth, int lineHeight, int top, int available, int horizontal, boolean rtl) {
        int offset;
        // Offsets come from the free width; e.g. 280 available and a 200-wide row give 40 when
        // centred and 80 when on the right.
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            offset = (available - lineWidth) / 2;
        } else if (horizontal == Gravity.RIGHT) {
            offset = available - lineWidth;
        } else if (horizontal == Gravity.LEFT) {
            offset = 0;
        } else {
            // Gravity without horizontal bits falls back to the start side of the direction.
            offset = rtl ? available - lineWidth : 0;
        }
        // A row wider than the space, as with flow off, is clamped to begin at the left padding
        // instead of starting off-screen.
        int x = getPaddingLeft() + Math.max(0, offset);
        List<View> ordered = new ArrayList<>(line);
        // Reversing puts the first child at the right end, while x still grows from left to right.
        if (rtl) {
            java.util.Collections.reverse(ordered);
        }
        for (View child : ordered) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            // free is the row height left around this child; e.g. a 48 row and a 30 child with no
            // margins leave 18, so CENTER_VERTICAL moves it down 9.
            int free = lineHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
            int vertical = rowVerticalGravity & Gravity.VERTICAL_GRAVITY_MASK;
            int childTop = top + lp.topMargin + (vertical == Gravity.CENTER_VERTICAL ? free / 2
                    : vertical == Gravity.BOTTOM ? free : 0);
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // The gap added after the last child is never used, matching lineWidth, which counted
            // gaps only between children.
            x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + childSpacing;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies other params into MarginLayoutParams, so the casts in measure and layout don't
        // fail.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams when the child is added.
        return p instanceof MarginLayoutParams;
    }
}
