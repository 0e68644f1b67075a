/*
 * Callback an animation view notifies when it queues an animation and when it reports a close.
 */
package app.anim;

public interface AnimationCallback {

    void onAnimationShow(AnimationView<?, ?> animationView, String aniKey, int delay);

    void onAnimationClose(AnimationView<?, ?> animationView, String aniKey);
}
