/*
 * Builds endless pulse animations for a view without starting them; callers start and later cancel
 * the returned animator.
 */
package com.synenix.chat.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object AnimationUtil {

    fun createAlphaAnimator(view: View): ObjectAnimator {
        // Keyframes 1, 0, 1 fade out and back, so each repeat begins fully opaque; one cycle lasts
        // 1000 ms.
        return ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f, 1.0f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
        }
    }

    fun createScaleAnimator(view: View): AnimatorSet {
        val scaleAnimationX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f)
        val scaleAnimationY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f)
        // Repeat is set on each child because an AnimatorSet cannot repeat; the set's 1000 ms and
        // interpolator apply to both children.
        scaleAnimationX.repeatCount = ValueAnimator.INFINITE
        scaleAnimationY.repeatCount = ValueAnimator.INFINITE

        return AnimatorSet().apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            play(scaleAnimationX).with(scaleAnimationY)
        }
    }
}
