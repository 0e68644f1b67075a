/*
 * Gives a TextView a rounded-rectangle background built in code from four styled attributes: fill
 * color, border color, corner radius and border width.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.synenix.chat.util.CommonUtil;
import com.solnovo.R;

/**
 * 圆角的TextView
 * 可以指定背景色、描边色、圆角半径、描边宽度
 */
public class RoundTextView extends AppCompatTextView {
    public RoundTextView(Context context) {
        this(context, null);
    }

    /**
     * Assumes the background is still the GradientDrawable built in the constructor; if another
     * background has been set, the cast throws ClassCastException.
     */
    public void setRoundBackgroundColor(int color) {
        GradientDrawable background = (GradientDrawable) getBackground();
        background.setColor(color);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are no border (width 0), a black border color, a 100 dp radius converted by
     * CommonUtil.dpToPx and a white fill. The stroke is added only for a positive width, and this
     * background replaces any background set by earlier attributes.
     */
    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyleAttr, 0);
        if (ta != null) {
            int borderWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rtvBorderWidth, 0);
            int borderColor = ta.getColor(R.styleable.RoundTextView_rtvBorderColor, Color.BLACK);
            float radius = ta.getDimension(R.styleable.RoundTextView_rtvRadius, CommonUtil.dpToPx(100.0F));
            int backgroundColor = ta.getColor(R.styleable.RoundTextView_rtvBgColor, Color.WHITE);
            ta.recycle();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(backgroundColor);
            gd.setCornerRadius(radius);
            if (borderWidth > 0) {
                gd.setStroke(borderWidth, borderColor);
            }
            setBackground(gd);
        }
    }
}
