/*
 * Hit-tests raw screen points against views.
 */
package com.synenix.chat.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public final class ViewUtil {

    /**
     * Compares screen coordinates with strict bounds, so a point on an edge counts as outside.
     */
    public static boolean isPointInView(View v, float x, float y) {
        if (v == null) return false;

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();

        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Recurses into children; returns false only when the point lies inside some EditText in v's
     * hierarchy.
     */
    public static boolean isTouchOutsideEditText(View v, float x, float y) {
        if (!isPointInView(v, x, y))
            return true;

        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int i = 0;
            while (i < group.getChildCount()) {
                if (!isTouchOutsideEditText(group.getChildAt(i), x, y)) {
                    return false;
                }
                i += 1;
            }
            return true;
        }

        return !(v instanceof EditText);
    }
}
