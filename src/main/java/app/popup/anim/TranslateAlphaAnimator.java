/*
 * Slides a popup view in from one edge while fading it in, and back out while fading it out.
 * prepare records the view's current translation as the shown position and sets alpha to 0. It
 * then moves the view off toward the edge named by the PopupAnimation value and records that as
 * the hidden position. show and hide animate between those two points. prepare reads measured
 * sizes, so it must run after the view is measured and before show.
 */
package app.popup.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

import interpolator.AnimInterpolator;

public class TranslateAlphaAnimator extends PopupAnimator {
    private float shownX;
    private float shownY;
    private float hiddenX;
    private float hiddenY;

    public TranslateAlphaAnimator(View target, int duration, PopupAnimation animation) {
        super(target, duration, animation);
    }

    @Override
    public void prepare() {
        shownX = targetView.getTranslationX();
        shownY = targetView.getTranslationY();
        targetView.setAlpha(0f);
        moveOffScreen();
        hiddenX = targetView.getTranslationX();
        hiddenY = targetView.getTranslationY();
    }

    @Override
    public void show() {
        targetView.animate().translationX(shownX)
                .translationY(shownY)
                .alpha(1f)
                .setInterpolator(new AnimInterpolator())
                .setDuration(duration)
                .withLayer()
                .start();
    }

    @Override
    public void hide() {
        // Skips the exit while isShowing is true.
        if (isShowing) return;
        ViewPropertyAnimator animate = targetView.animate().translationX(hiddenX)
                .translationY(hiddenY)
                .alpha(0f)
                .setInterpolator(new AnimInterpolator())
                .setDuration(duration)
                .withLayer();
        wrapAnimator(animate).start();
    }

    /**
     * The offset is the view's own measured size, and it replaces any existing translation rather
     * than adding to it. For example, a 300 px wide view coming from the left gets translationX
     * -300. Any other PopupAnimation value leaves the view where it is, so the hidden and shown
     * positions match.
     */
    private void moveOffScreen() {
        switch (animation) {
            case TranslateAlphaFromLeft:
                targetView.setTranslationX(-targetView.getMeasuredWidth());
                break;
            case TranslateAlphaFromTop:
                targetView.setTranslationY(-targetView.getMeasuredHeight());
                break;
            case TranslateAlphaFromRight:
                targetView.setTranslationX(targetView.getMeasuredWidth());
                break;
            case TranslateAlphaFromBottom:
                targetView.setTranslationY(targetView.getMeasuredHeight());
                break;
        }
    }

}
