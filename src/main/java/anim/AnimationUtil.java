package anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a room panel into or out of place over its own size: from / to the bottom when vertical
 * is true, else from / to the side.
 */
public class AnimationUtil {

    /** Makes the view visible and slides it into place. */
    public static void animateIn(View view, int duration, Animation.AnimationListener listener, boolean vertical) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = vertical
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        start(view, animation, duration, listener);
    }

    /** Slides the view out; it keeps its end position, so the listener usually hides it. */
    public static void animateOut(View view, int duration, Animation.AnimationListener listener, boolean vertical) {
        if (view == null) {
            return;
        }
        Animation animation = vertical
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setFillAfter(true);
        start(view, animation, duration, listener);
    }

    private static void start(View view, Animation animation, int duration, Animation.AnimationListener listener) {
        animation.setDuration(duration);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
