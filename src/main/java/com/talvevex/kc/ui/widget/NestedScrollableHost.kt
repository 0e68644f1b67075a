package com.talvevex.kc.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.
 *
 * This solution has limitations when using multiple levels of nested scrollable elements
 * (e.g. a horizontal RecyclerView in a vertical RecyclerView in a horizontal ViewPager2).
 */
class NestedScrollableHost : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f

    /**
     * delta is finger movement, and content scrolls the opposite way. A positive drag checks
     * direction -1. Orientation 0 is horizontal and 1 is vertical.
     */
    private fun canChildScroll( orientation: Int, delta: Float ): Boolean {
        val direction = -delta.sign.toInt()
        return when ( orientation ) {
            0 -> childView?.canScrollHorizontally(direction) == true
            1 -> childView?.canScrollVertically(direction) == true
            else -> throw IllegalArgumentException()
        }
    }

    private fun resolveParentIntercept( e: MotionEvent ) {
        val parentViewpager = parentViewPager ?: return
        val orientation = parentViewpager.orientation
        val swipeLeftAllowed = canChildScroll( orientation, -1f)
        val swipeRightAllowed = canChildScroll( orientation, 1f )
        // If the child cannot scroll either way along the pager axis, the pager intercepts as
        // usual.
        if (!swipeLeftAllowed && !swipeRightAllowed) return

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                // Claims the gesture up front. The MOVE branch may hand it back once the direction
                // is clear.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - startX
                val dy = e.y - startY
                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Movement along the pager's own axis counts half
                val dH = (if (isHorizontal) 0.5f else 1f) * abs( dx )
                // For a horizontal pager, dx 30 and dy 20 give dH 15 and dV 20, so the move counts
                // as vertical.
                val dV = (if (isHorizontal) 1f else 0.5f) * abs( dy )

                if (dH > touchSlop || dV > touchSlop) {
                    // Movement is mostly across the pager axis, so the pager and its ancestors may
                    // intercept.
                    if (isHorizontal == (dV > dH)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        val distance = if (isHorizontal) dx else dy
                        val allowed = canChildScroll(orientation, distance)
                        // The child keeps the gesture while it can scroll that way. At its edge
                        // the pager takes over.
                        parent.requestDisallowInterceptTouchEvent(allowed)
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Only the first child is consulted.
     */
    private val childView: View? get() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    override fun onInterceptTouchEvent( e: MotionEvent ): Boolean {
        resolveParentIntercept(e)
        // This view never intercepts itself; it only changes whether ancestors may.
        return super.onInterceptTouchEvent(e)
    }
}
