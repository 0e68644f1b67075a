/*
 * Static factories for ObjectAnimators on a view: vertical and horizontal translation, and a
 * scale-and-fade pop. A helper chains two animators. Apart from playSequence, none of them starts
 * its animator; the caller adds listeners and calls start.
 */
package app.gift.combo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.widget.TextView;

public class AnimatorUtils {

    /**
     * The start delay is applied before the duration, so with startDelayTime 100 and duration 300
     * the move ends 400 ms after start.
     */
    public static ObjectAnimator createTranslationYAnimator(View v, float start, float end, int duration, int startDelayTime) {
        ObjectAnimator animatorTY = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("translationY", start, end));
        animatorTY.setStartDelay(startDelayTime);
        animatorTY.setDuration(duration);
        return animatorTY;
    }

    /**
     * 水平移动动画
     * @param v
     * @param start
     * @param end
     * @param duration
     * @param interpolator
     * @return
     */
    public static ObjectAnimator createTranslationXAnimator(View v, float start, float end, int duration, TimeInterpolator interpolator) {
        // A null interpolator falls back to linear timing.
        ObjectAnimator animatorTX = ObjectAnimator.ofFloat(v, "translationX", start, end);
        animatorTX.setInterpolator(interpolator);
        animatorTX.setDuration(duration);
        return animatorTX;
    }

    /**
     * 大小变换动画
     * @param v
     * @return
     */
    public static ObjectAnimator createComboPopAnimator(TextView v) {
        // Keyframes are spaced evenly over 400 ms. Scale goes 0.6 to 1.3 at 200 ms, then settles
        // to 1.0 at 400 ms. Alpha reaches 1 at 200 ms and holds there.
        ObjectAnimator animatorZoomIn = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f,1.0f)
        ).setDuration(400);
        return animatorZoomIn;
    }



    public static AnimatorSet playSequence(ObjectAnimator firstAnimator, ObjectAnimator secondAnimator) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The second animator starts only when the first ends. The set is started here and
        // returned so the caller can cancel it.
        animatorSet.play(firstAnimator).before(secondAnimator);
        animatorSet.start();
        return animatorSet;
    }
}
