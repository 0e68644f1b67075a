/*
 * Slides a popup view in from, or out to, one edge of its parent, moving along a single axis
 * chosen by the PopupAnimation value. Left and right move only X; top and bottom move only Y.
 * prepare records the current translation as the shown spot and pushes the view just past the
 * named edge. show animates that one axis back to the shown spot. hide works out the off-edge spot
 * again from the current layout and animates there in 80% of the duration. Any other
 * PopupAnimation value makes show and hide do nothing.
 */
package app.popup.anim;

import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

import interpolator.AnimInterpolator;

public class TranslateAnimator extends PopupAnimator {
    /**
     * Public, so callers can read or replace these targets. hide overwrites hiddenX or hiddenY
     * each time it runs.
     */
    public float shownX;
    public float shownY;
    public float hiddenX;
    public float hiddenY;

    public TranslateAnimator(View target, int duration, PopupAnimation animation) {
        super(target, duration, animation);
    }

    @Override
    public void prepare() {
        // Returns at once when isPrepared is true; this method does not set that flag itself.
        if (isPrepared) return;
        shownX = targetView.getTranslationX();
        shownY = targetView.getTranslationY();
        moveOffScreen();
        hiddenX = targetView.getTranslationX();
        hiddenY = targetView.getTranslationY();
    }

    @Override
    public void show() {
        ViewPropertyAnimator animate = null;
        switch (animation) {
            case TranslateFromLeft:
            case TranslateFromRight:
                animate = targetView.animate().translationX(shownX);
                break;
            case TranslateFromTop:
            case TranslateFromBottom:
                animate = targetView.animate().translationY(shownY);
                break;
        }
        // animate stays null for a PopupAnimation value the switch does not list, and then nothing
        // runs.
        if (animate!=null) {
            animate.setInterpolator(new AnimInterpolator())
                    .setDuration(duration)
                    .withLayer()
                    .start();
        }
        Log.e("part", "start: "+targetView.getTranslationY()+"  endy: "+shownY );
    }

    @Override
    public void hide() {
        if (isShowing) return;
        ViewPropertyAnimator animate = null;
        switch (animation) {
            case TranslateFromLeft:
                // These targets ignore the translation recorded in prepare. A view shown at a
                // nonzero translation therefore exits to a point offset by that translation from
                // where it entered.
                hiddenX = -targetView.getRight();
                animate = targetView.animate().translationX(hiddenX);
                break;
            case TranslateFromTop:
                hiddenY = -targetView.getBottom();
                animate = targetView.animate().translationY(hiddenY);
                break;
            case TranslateFromRight:
                hiddenX = ((View) targetView.getParent()).getMeasuredWidth() - targetView.getLeft();
                animate = targetView.animate().translationX(hiddenX);
                break;
            case TranslateFromBottom:
                hiddenY = ((View) targetView.getParent()).getMeasuredHeight() - targetView.getTop();
                animate = targetView.animate().translationY(hiddenY);
                break;
        }

        if (animate != null) {
            // The exit takes 80% of duration, so 300 ms becomes 240 ms; the cast drops any
            // fractional milliseconds.
            wrapAnimator(animate.setInterpolator(new AnimInterpolator())
                    .setDuration((long) (duration * 0.8))
                    .withLayer()).start();
        }
    }

    /**
     * Adds to the current translation the distance that puts the view fully past the edge. From
     * the left, -getRight() places its right edge at the parent's left. From the right, the
     * parent's width minus getLeft() places its left edge at the parent's right. For example, a
     * view spanning 100 to 400 in a 1080-wide parent moves by -400 from the left or +980 from the
     * right.
     */
    private void moveOffScreen() {
        switch (animation) {
            case TranslateFromLeft:
                targetView.setTranslationX(-targetView.getRight()+targetView.getTranslationX());
                break;
            case TranslateFromTop:
                targetView.setTranslationY(-targetView.getBottom()+targetView.getTranslationY());
                break;
            case TranslateFromRight:
                targetView.setTranslationX(((View)targetView.getParent()).getMeasuredWidth() - targetView.getLeft()+targetView.getTranslationX());
                break;
            case TranslateFromBottom:
                targetView.setTranslationY(((View)targetView.getParent()).getMeasuredHeight() - targetView.getTop()+targetView.getTranslationY());
                break;
        }

    }

}
