/*
 * Shrinks a view, then after its next layout pass animates it back to full size over 200 ms from a
 * bottom corner; a null view is ignored.
 */
package com.xiaofeng.msgChat.utils

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import com.xiaofeng.xchat_framework.utils.LocaleUtils

fun showFromCorner(view: View?) {
    val right = !LocaleUtils.isArabicLanguage()

    view?.apply {
        // It starts at 40% width and 50% height, so it grows a little more sideways than upward.
        scaleX = 0.4f
        scaleY = 0.5f
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the grow animation run once, not on every
                // later layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Grow from the bottom-right corner, or bottom-left for Arabic layouts
                val pivotX = if (right) width.toFloat() else 0f
                // The size is read inside the layout callback because before layout it can still
                // be zero.
                val pivotY = height.toFloat()
                setPivotX(pivotX)
                setPivotY(pivotY)

                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
        })
    }
}
