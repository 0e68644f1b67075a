/*
 * Compound horizontal row that inflates view_right_image_text and sets up its title TextView and
 * icon ImageView from right_image_textview XML attributes. The constructors read the attributes
 * into fields first, then initView applies them to the inflated children, so that order must hold.
 * After construction, setImage, setText and setTextColor change the children directly. The
 * two-argument constructor, used for XML inflation, also centers the children and lays them out
 * horizontally.
 */
package com.talvevex.kc.ui.me.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xiaofeng.erban.R;

public class RightImageTextView extends LinearLayout implements View.OnClickListener {
    private Drawable backgroundDrawable;
    /**
     * A value of 1 makes the title bold; any other value keeps the layout's typeface.
     */
    private int titleStyle;
    private int titleColor;
    /**
     * In pixels; 0 keeps the text size from the layout.
     */
    private float titleSize;
    /**
     * In pixels. The icon size is applied only when both this and iconHeight are positive.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * In pixels; 0 keeps the layout's start margin.
     */
    private int iconMarginStart;
    private String title;
    private Drawable iconDrawable;
    /**
     * Set in initView to the constructor's context.
     */
    protected Context context;
    private TextView titleView;
    private ImageView iconView;

    public RightImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read before initView, because initView only copies the fields
        // onto the children.
        readAttributes(context, attrs);
        initView(context);
    }

    public RightImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.right_image_textview);
        iconDrawable = ta.getDrawable(R.styleable.right_image_textview_iconDrawable);
        title = ta.getString(R.styleable.right_image_textview_title);
        backgroundDrawable = ta.getDrawable(R.styleable.right_image_textview_backgroundDrawable);
        titleStyle = ta.getInt(R.styleable.right_image_textview_titleStyle, 0);
        titleColor = ta.getColor(R.styleable.right_image_textview_titleColor, Color.BLACK);
        // getDimensionPixelSize already converts to pixels, which is why initView applies this
        // size with COMPLEX_UNIT_PX.
        titleSize = ta.getDimensionPixelSize(R.styleable.right_image_textview_titleSize, 0);
        iconWidth = ta.getDimensionPixelSize(R.styleable.right_image_textview_iconWidth, 0);
        iconHeight = ta.getDimensionPixelSize(R.styleable.right_image_textview_iconHeight, 0);
        iconMarginStart = ta.getDimensionPixelSize(R.styleable.right_image_textview_iconMarginStart, 0);
        ta.recycle();
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_right_image_text, this);
        titleView = findViewById(com.ayome.sg.R.id.tv_title);
        iconView = findViewById(com.ayome.sg.R.id.imgv_title);
        // The icon is set as the background, so it stretches to the ImageView bounds; a missing
        // attribute gives null, which clears it.
        iconView.setBackground(iconDrawable);
        titleView.setText(title);
        if (titleStyle == 1) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        titleView.setTextColor(titleColor);
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
        if (iconWidth > 0 && iconHeight > 0) {
            // The cast needs the icon's parent in view_right_image_text to be a LinearLayout.
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconWidth;
                layoutParams.height = iconHeight;
                iconView.setLayoutParams(layoutParams);
            }
        }
        if (iconMarginStart > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            if (layoutParams != null) {
                // The existing params object is changed without calling setLayoutParams; this runs
                // during construction, so the first layout picks it up.
                layoutParams.setMarginStart(iconMarginStart);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Replaces the icon background, as initView does, rather than the image source; the null
     * checks guard calls on views that were never found.
     */
    public void setImage(int res) {
        if (iconView != null) {
            iconView.setBackground(ContextCompat.getDrawable(getContext(), res));
        }
    }

    public void setText(String s) {
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    public void setTextColor(int s) {
        if (titleView != null) {
            titleView.setTextColor(s);
        }
    }
}
