// Stand-in for BlurView (eightbitlab.com.blurview), written from this project's calls.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

/** The settings of a BlurView once it is set up; each setter returns this for chaining. */
public interface BlurViewFacade {

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);
}
