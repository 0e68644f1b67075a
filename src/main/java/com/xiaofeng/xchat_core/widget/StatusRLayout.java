package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that holds a list page's content (a rank list, the dress-up list) under its
 * background.
 */
public class StatusRLayout extends RelativeLayout {

    public StatusRLayout(Context context) {
        super(context);
    }

    public StatusRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusRLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
