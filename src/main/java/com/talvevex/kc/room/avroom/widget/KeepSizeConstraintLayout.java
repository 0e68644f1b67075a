/*
 * Keeps the height the layout had after its first layout pass while the soft keyboard is open, so
 * that the keyboard shrinking the window does not shrink or shift this layout.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 因切换输入法键盘导致高度变化，导致上移问题（列表显示异常）重新保持初始高度不变
 */

public class KeepSizeConstraintLayout extends ConstraintLayout {

    private int fullHeight = 0;

    public KeepSizeConstraintLayout(Context context) {
        super(context);
        captureFullHeight();
    }

    public KeepSizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureFullHeight();
    }

    public KeepSizeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        captureFullHeight();
    }

    /**
     * Posted so that it runs after the first layout; until then, fullHeight is 0.
     */
    private void captureFullHeight() {
        post(new Runnable() {
            @Override
            public void run() {
                fullHeight = getHeight();
            }
        });
    }

    private Rect visibleFrame = new Rect();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //检测键盘是否弹起

        if (visibleFrame == null)
            visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = getRootView().getHeight();
        // Counts as keyboard height the part of the root view outside the visible window frame.
        // Example: with root 2000 and a visible frame of 1200, 800 is more than 500, so the height
        // is fixed to fullHeight; with a visible frame of 1900, 100 is not, and measuring is
        // normal.
        int keyboardHeight = rootHeight - (visibleFrame.bottom - visibleFrame.top);
        if (keyboardHeight > rootHeight / 4) {// 被遮挡高度超过根视图四分之一视为键盘弹起
            //键盘弹出不重新测量高度，恢复根据 fullHeight
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY));
        } else {
            //键盘关闭，正常测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
