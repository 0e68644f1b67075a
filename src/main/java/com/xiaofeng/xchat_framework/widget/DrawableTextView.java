package com.xiaofeng.xchat_framework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the app uses for buttons with an icon: text plus compound drawables
 * (android:drawableStart and the like), with AppCompat's tinting and auto-sizing.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the background shape with color, keeping its corners and stroke; a view without a
     * shape background gets a plain one.
     */
    public void setSolidColor(int color) {
        Drawable shape = getBackground() == null ? null : getBackground().mutate();
        if (shape instanceof GradientDrawable) {
            ((GradientDrawable) shape).setColor(color);
        } else {
            GradientDrawable plain = new GradientDrawable();
            plain.setColor(color);
            setBackground(plain);
        }
    }
}
