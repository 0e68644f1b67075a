// Stand-in for BlurView (eightbitlab.com.blurview), written from this project's calls.
package eightbitlab.com.blurview;

import android.content.Context;

/** The blur of older devices (RenderScript). */
public class RenderScriptBlur implements BlurAlgorithm {

    private final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }
}
