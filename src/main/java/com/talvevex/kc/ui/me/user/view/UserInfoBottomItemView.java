/*
 * Compound horizontal row that inflates view_user_info_bottom_item and sets up its title TextView
 * and icon ImageView from user_info_bottom_item XML attributes. The constructors read the
 * attributes into fields and then call initView, which applies them to the children. The
 * two-argument constructor also centers the children horizontally. Later, setters change the title
 * text, the title color and whether the icon is shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.erban.R;

public class UserInfoBottomItemView extends LinearLayout implements View.OnClickListener {
    private Drawable backgroundDrawable;
    /**
     * A value of 1 makes the title bold; any other value keeps the layout's typeface.
     */
    private int titleStyle;
    private int titleColor;
    /**
     * In pixels from getDimensionPixelSize; 0 keeps the layout's text size.
     */
    private int titleSize;
    private String title;
    private Drawable iconDrawable;
    protected Context context;
    private TextView titleView;
    private ImageView iconView;

    public UserInfoBottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read before initView, which only copies the fields onto the
        // inflated children.
        readAttributes(context, attrs);
        initView(context);
    }

    public UserInfoBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.user_info_bottom_item);
        iconDrawable = ta.getDrawable(R.styleable.user_info_bottom_item_iconDrawable);
        title = ta.getString(R.styleable.user_info_bottom_item_title);
        backgroundDrawable = ta.getDrawable(R.styleable.user_info_bottom_item_backgroundDrawable);
        titleStyle = ta.getInt(R.styleable.user_info_bottom_item_titleStyle, 0);
        titleColor = ta.getColor(R.styleable.user_info_bottom_item_titleColor, Color.BLACK);
        titleSize = ta.getDimensionPixelSize(R.styleable.user_info_bottom_item_titleSize, 0);
        ta.recycle();
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_user_info_bottom_item, this);
        titleView = findViewById(com.ayome.sg.R.id.tv_title);
        iconView = findViewById(com.ayome.sg.R.id.imgv_title);
        // The icon is set as the background, so it fills the ImageView bounds; an absent attribute
        // clears it.
        iconView.setBackground(iconDrawable);
        titleView.setText(title);
        if (titleStyle == 1) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleView.setTextColor(titleColor);
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
        // Applied in pixels because the stored size is already converted.
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * GONE removes the icon's space, so the title alone is centered in the row.
     */
    public void setImageVisibility(boolean isShowed) {
        if (iconView != null) {
            iconView.setVisibility(isShowed ? VISIBLE : GONE);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        // View.setSelected passes the selected state on to the children, so the title and icon can
        // switch through state-list resources.
        super.setSelected(isSelected);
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
