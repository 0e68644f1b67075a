/*
 * Fades a view's background between a default color and a target color as a popup shows or hides.
 * prepare paints the default color, show animates from default to target, and hide animates back.
 * updateColor and evaluateColor give the in-between color for a fraction, so a caller can drive
 * the fade by hand. Setting instant makes both animations run with zero duration.
 */
package app.popup.anim;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import interpolator.AnimInterpolator;

public class BackgroundColorAnimator extends PopupAnimator {
    /**
     * colorDefault starts at 0, which as an ARGB int is fully transparent.
     */
    public int colorDefault = 0, colorTarget;
    public ArgbEvaluator evaluator = new ArgbEvaluator();
    public boolean instant = false; //是否立即执行，否则就有动画效果

    public BackgroundColorAnimator(View target, int duration, int colorTarget) {
        super(target, duration);
        this.colorTarget = colorTarget;
    }

    @Override
    public void hide() {
        // Returns early while isShowing is true, so a hide requested then does nothing.
        if (isShowing) return;
        ValueAnimator colorAnim = ValueAnimator.ofObject(evaluator, colorTarget, colorDefault);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });

        // Only hide passes its animator to attachAnimator; show starts its animator without doing
        // so.
        attachAnimator(colorAnim);
        colorAnim.setInterpolator(new AnimInterpolator());
        colorAnim.setDuration(instant ? 0 : duration).start();
    }

    @Override
    public void show() {
        ValueAnimator colorAnim = ValueAnimator.ofObject(evaluator, colorDefault, colorTarget);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        colorAnim.setInterpolator(new AnimInterpolator());
        colorAnim.setDuration(instant ? 0 : duration).start();
    }

    @Override
    public void prepare() {
        targetView.setBackgroundColor(colorDefault);
    }

    public void updateColor(float percent) {
        targetView.setBackgroundColor(evaluateColor(percent));
    }
    
    /**
     * A fraction of 0 gives colorDefault and 1 gives colorTarget, with ArgbEvaluator blending each
     * channel in between.
     */
    public int evaluateColor(float percent) {
        return (Integer) evaluator.evaluate(percent, colorDefault, colorTarget);
    }
}
