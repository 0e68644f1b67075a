/*
 * Animation listener that hides the chat activity's iv_activity_chat_charge_pic_tips view (sets it
 * GONE) when the animation ends; start and repeat events do nothing.
 */
package com.synenix.xy.activity

import android.view.View
import android.view.animation.Animation

class ChargeTipAnimationListener(private val activity: ChatActivity) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        activity.iv_activity_chat_charge_pic_tips.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
