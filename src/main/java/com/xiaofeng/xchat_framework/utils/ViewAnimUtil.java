package com.xiaofeng.xchat_framework.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a panel in from, or out to, the bottom of its own height.
 */
public class ViewAnimUtil {

    public static final long DURATION_MS = 300;

    /** Slides the view up into place. */
    public static void showWithAnimation(View view, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        start(view, animation, listener);
    }

    /** Slides the view down out of place; the listener usually hides it at the end. */
    public static void hideWithAnimation(View view, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setFillAfter(true);
        start(view, animation, listener);
    }

    private static void start(View view, Animation animation, Animation.AnimationListener listener) {
        animation.setDuration(DURATION_MS);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
