// Stand-in for BlurView (eightbitlab.com.blurview), written from this project's calls.
package eightbitlab.com.blurview;

/** The blur of API 31 and later (RenderEffect). */
public class RenderEffectBlur implements BlurAlgorithm {

    public RenderEffectBlur() {
    }
}
