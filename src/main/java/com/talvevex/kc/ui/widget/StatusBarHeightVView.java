package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xiaofeng.xchat_framework.utils.StatusBarUtils;

/**
 * A blank view as tall as the status bar, placed at the top of screens that draw under it.
 */
public class StatusBarHeightVView extends View {

    public StatusBarHeightVView(Context context) {
        super(context);
    }

    public StatusBarHeightVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarHeightVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                StatusBarUtils.getStatusBarHeight(getContext()));
    }
}
