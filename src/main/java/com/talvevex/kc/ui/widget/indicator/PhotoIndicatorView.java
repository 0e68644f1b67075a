/*
 * Draws one white round dot per photo in a centred row and marks the current one by opacity.
 * setupIndicator rebuilds the dots, while setSelectedPosition only restyles the dots already
 * there.
 */
package com.talvevex.kc.ui.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a photo pager: one dot per photo, the current one opaque, the others faded.
 */
public class PhotoIndicatorView extends LinearLayout {

    /**
     * Kept as given, even when there are no dots or the value lies outside 0 to count minus one;
     * in those cases no dot is opaque.
     */
    private int selectedPosition;

    public PhotoIndicatorView(Context context) {
        this(context, null);
    }

    public PhotoIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds count dots and marks selected. Nothing shows for fewer than two photos.
     */
    public void setupIndicator(int count, int selected) {
        // The old dots go first, so a repeated call never doubles them, and a count under two
        // leaves the row empty.
        removeAllViews();
        if (count < 2) {
            return;
        }
        // Dots are 6 dp: at density 3 that is 18 px with 9 px on each side, so each dot takes 36
        // px of the row.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        int margin = size / 2;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.WHITE);
            dot.setBackground(drawable);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        setSelectedPosition(selected);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
