/*
 * Animation listener bound to one view; only the end callback acts, while start and repeat do
 * nothing.
 */
package com.xiaofeng.xchat_framework.base;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束时清除View上的动画
 */
public class ClearAnimationListener implements Animation.AnimationListener {
    private final View view;

    public ClearAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After this the view no longer holds the finished Animation object.
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
