// Stand-in for BlurView (eightbitlab.com.blurview), written from this project's calls.
package eightbitlab.com.blurview;

/** How a BlurView blurs what lies behind it. */
public interface BlurAlgorithm {
}
