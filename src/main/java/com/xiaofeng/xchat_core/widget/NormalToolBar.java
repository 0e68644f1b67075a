package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The plain title bar of the common screens: a platform toolbar whose navigation button goes
 * back.
 */
public class NormalToolBar extends Toolbar {

    public NormalToolBar(Context context) {
        super(context);
    }

    public NormalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets what the navigation (back) button does.
     */
    public void setOnBackBtnListener(OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }
}
