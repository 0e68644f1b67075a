// Stand-in for ShapeDrawableBuilder (com.hjq.shape), written from this project's calls.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.hjq.shape.drawable.ShapeGradientOrientation;

/**
 * Collects the fill, stroke and corner settings of a view's background; intoBackground() turns
 * them into a GradientDrawable (a StateListDrawable when a pressed colour is set).
 */
public class ShapeDrawableBuilder {

    private final View view;

    private int solidColor;
    private Integer solidPressedColor;
    private int[] gradientColors;
    private ShapeGradientOrientation gradientOrientation = ShapeGradientOrientation.START_TO_END;
    private int strokeColor;
    private int strokeSize;
    // top-left, top-right, bottom-left, bottom-right
    private final float[] radii = new float[4];

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    /** A plain fill; it replaces any gradient set before. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidPressedColor(int color) {
        solidPressedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        gradientColors = new int[] {startColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientOrientation(ShapeGradientOrientation orientation) {
        gradientOrientation = orientation;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        strokeSize = size;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomLeft;
        radii[3] = bottomRight;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        radii[0] = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        radii[1] = radius;
        return this;
    }

    /** Builds the drawable from the current settings and sets it as the view's background. */
    public void intoBackground() {
        Drawable normal = buildDrawable(null);
        if (solidPressedColor == null) {
            view.setBackground(normal);
            return;
        }
        // Only a pressed state is built; the library's builder also takes fill colours for the
        // checked, disabled, focused and selected states.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, buildDrawable(solidPressedColor));
        states.addState(new int[] {}, normal);
        view.setBackground(states);
    }

    private GradientDrawable buildDrawable(Integer fillOverride) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (fillOverride != null) {
            drawable.setColor(fillOverride);
        } else if (gradientColors != null) {
            drawable.setColors(gradientColors);
            drawable.setOrientation(toDrawableOrientation());
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeSize > 0) {
            drawable.setStroke(strokeSize, strokeColor);
        }
        // GradientDrawable wants x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[] {
                radii[0], radii[0], radii[1], radii[1], radii[3], radii[3], radii[2], radii[2]});
        return drawable;
    }

    private GradientDrawable.Orientation toDrawableOrientation() {
        if (gradientOrientation == ShapeGradientOrientation.TOP_TO_BOTTOM) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        }
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return rtl ? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT;
    }
}
