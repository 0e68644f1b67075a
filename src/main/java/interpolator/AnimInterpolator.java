package interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The easing of the popup animations: fast out, slow in.
 */
public class AnimInterpolator extends FastOutSlowInInterpolator {
}
