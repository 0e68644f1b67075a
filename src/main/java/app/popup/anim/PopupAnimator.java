package app.popup.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Shows and hides a popup's view with an animation. isShowing is true while an animation
 * attached through attachAnimator or wrapAnimator runs (hide waits for it); isPrepared tells
 * that the start state has been taken.
 */
public abstract class PopupAnimator {

    public View targetView;
    public int duration;
    public PopupAnimation animation;
    public boolean isPrepared;
    public boolean isShowing;

    public PopupAnimator(View target, int duration) {
        this(target, duration, null);
    }

    public PopupAnimator(View target, int duration, PopupAnimation animation) {
        this.targetView = target;
        this.duration = duration;
        this.animation = animation;
    }

    /** Puts the view in its start (hidden) state. */
    public abstract void prepare();

    public abstract void show();

    public abstract void hide();

    /** Tracks the animator: isShowing while it runs. */
    protected ValueAnimator attachAnimator(ValueAnimator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                isShowing = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                isShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator a) {
                isShowing = false;
            }
        });
        return animator;
    }

    /** Tracks the view animation: isShowing until it ends. */
    protected ViewPropertyAnimator wrapAnimator(ViewPropertyAnimator animator) {
        isShowing = true;
        return animator.withEndAction(() -> isShowing = false);
    }
}
