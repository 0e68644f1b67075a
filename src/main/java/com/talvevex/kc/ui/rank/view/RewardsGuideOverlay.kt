/*
 * Dims the screen with a translucent black layer that swallows touches, then places a reward image
 * exactly over a target ImageView and a finger pointer at the target's bottom corner. Positioning
 * waits for a post to the message queue, so that the overlay is attached and the target has been
 * measured. Positions come from the target's window coordinates and are mirrored when the locale
 * is Arabic. Tapping the reward image forwards the click to the target and then removes the
 * overlay from its parent.
 */
package com.talvevex.kc.ui.rank.view

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ayome.sg.R
import com.xiaofeng.xchat_framework.base.GlideHelper
import com.xiaofeng.xchat_framework.utils.DensityUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils

class RewardsGuideOverlay(private val activity: Activity, private val target: ImageView) : FrameLayout(activity) {

    private val rewardImage = ImageView(context)
    private val fingerImage = ImageView(context)

    init {
        // Set parent background
        this.setBackgroundColor(Color.parseColor("#B3000000"))
        this.isClickable = true // Block touches below

        // Setup Reward Image
        rewardImage.setImageResource(R.drawable.ic_reward)
        val rewardParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(rewardImage, rewardParams)

        // Setup Finger Image
        val isArabic = LocaleUtils.isArabic()
        if(isArabic) {
            // Flipping the image horizontally makes the finger face the opposite way, which
            // matches the mirrored placement computed in layoutViews.
            fingerImage.scaleX = -1f
        }
        GlideHelper.with(fingerImage).load(R.drawable.ic_rank_rewards_guide_finger).into(fingerImage)

        val fingerParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(fingerImage, fingerParams)

        // Update position
        post {
            // At construction time the target's position and the parent's width are usually still
            // zero. Running layout after a post lets those values be read, and if they are still
            // zero the early returns leave both images unplaced, with no retry.
            layoutOnPost()
        }

        // Clicking reward triggers the actual click behaviour
        rewardImage.setOnClickListener {
            dismissOnClick(it)
        }
    }

    private fun layoutOnPost() {
        layoutViews()
    }

    private fun dismissOnClick(v: View) {
        // The target's own click handling runs first; if the overlay has no ViewGroup parent, it
        // stays on screen.
        target.performClick()
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun layoutViews() {
        if (activity.isFinishing || activity.isDestroyed || !target.isAttachedToWindow) {
            return
        }

        val location = IntArray(2)
        // Window coordinates are used directly as margins inside this FrameLayout, so they line up
        // with the target only when the overlay's own origin is the window's top-left.
        target.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val w = target.width
        val h = target.height

        if (w == 0 || h == 0) return

        val parentWidth = getParentWidth()

        if (parentWidth == 0) return

        // Update Reward Layout
        val rParams = rewardImage.layoutParams as LayoutParams
        /** 设置共用padding */
        val padding = DensityUtil.dpToPx(context,12f)
        rewardImage.setPadding(padding, padding, padding, padding)
        rParams.width = w
        rParams.height = h
        rParams.topMargin = y
        // Mirroring X for RTL layouts
        rParams.marginStart =  if (LocaleUtils.isArabic()) parentWidth - x - w else x
        rewardImage.layoutParams = rParams

        // Update Finger Layout
        val fParams = fingerImage.layoutParams as LayoutParams
        // The 7 is raw pixels, not dp, so the finger overlaps the target's bottom edge by 7 px on
        // every density.
        fParams.topMargin = y + h - 7
        /** 设置手指位置 */
        fParams.marginStart = if (LocaleUtils.isArabic()) parentWidth - x - 7 else x + w - 7
        fingerImage.layoutParams = fParams
    }

    private fun getParentWidth(): Int {
        val parentView = parent as? ViewGroup
        // The parent's width is used when it is positive, then the decor view's width, and the
        // screen width only when both are zero.
        val currentWidth = if (parentView != null && parentView.width > 0) parentView.width else activity.window.decorView.width
        if (currentWidth > 0) {
            return currentWidth
        }

        return DensityUtil.getScreenWidth(activity)
    }
}
