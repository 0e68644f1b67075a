package com.xiaofeng.xchat_framework.utils.statusbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.view.u1_2;
import androidx.core.view.v0_2;

import app.insets.WindowInsetHandler;
import app.insets.WindowInsetHelper;

public class WindowInsetLinearLayout extends LinearLayout implements WindowInsetHandler {

    private WindowInsetHelper insetHelper = new WindowInsetHelper(this, this);

    public WindowInsetLinearLayout(Context context) {
        this(context, null);
    }

    public WindowInsetLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    public boolean applyWindowInsets(u1_2 windowInsets) {
        return insetHelper.applyInsets(this, windowInsets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (v0_2.z(this)) {
            v0_2.o0(this);
        }
    }
}
