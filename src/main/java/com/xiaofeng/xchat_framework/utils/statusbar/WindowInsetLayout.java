/*
 * A FrameLayout that forwards window insets to a WindowInsetHelper, which holds all the inset
 * logic. When it is attached with fitsSystemWindows set, it asks for a new inset pass. The helper
 * receives this view both as the target view and as the handler.
 */
package com.xiaofeng.xchat_framework.utils.statusbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.insets.WindowInsetHandler;
import app.insets.WindowInsetHelper;

public class WindowInsetLayout extends FrameLayout implements WindowInsetHandler {

    /**
     * Initialized after the FrameLayout constructor returns, so it is set by the end of every
     * constructor chain.
     */
    private WindowInsetHelper insetHelper = new WindowInsetHelper(this, this);

    public WindowInsetLayout(Context context) {
        this(context, null);
    }

    public WindowInsetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    public boolean applyWindowInsets(WindowInsetsCompat windowInsets) {
        return insetHelper.applyInsets(this, windowInsets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requesting on attach makes sure a view added after the window's earlier inset dispatch
        // still receives insets.
        if (ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }
}
