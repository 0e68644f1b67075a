/*
 * Turns a long press on a row into drag selection for a MultiSelectAdapter, and auto-scrolls while
 * the finger is held near an edge. A down event schedules the long-press runnable on the main
 * looper. If it fires on a selectable row, it calls startDragSelection and raises a drag flag,
 * after which interception returns true so later moves reach onTouchEvent. There each move reports
 * newly entered rows and starts a 16 ms auto-scroll loop. Up or cancel stops the loop and calls
 * endDragSelection. Both touch methods store the latest point in lastX and lastY, which the two
 * runnables read.
 */
package com.xiaofeng.xchat_core.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.config.AppEnvironment
import kotlin.math.abs

class MultiSelectRecyclerView : RecyclerView {

    private var isDraggingForSelection = false
    private var initialY = 0f
    /**
     * Last adapter position sent to the adapter. The long press sets it to the pressed row, so
     * that row is not reported again as a move target.
     */
    private  var currentTouchPosition = NO_POSITION


    // 自动滚动相关变量
    private var isAutoScrolling = false
    private var autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Repeats every 16 ms while both the auto-scroll and drag flags are set. With height 1000, y
     * 200 is below 350 and scrolls up by 60 px, and y 800 is above 650 and scrolls down by 60. y
     * 500 gives 0, which canScrollDir rejects, so the loop keeps posting without moving. After
     * each scroll the row under the stored point is checked again, because rows move under a
     * finger that stands still.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            try {
                if (isAutoScrolling && isDraggingForSelection) {
                    val scrollAmount = when {
                        lastY < height * 0.35f -> -60 // 上滚动
                        lastY > height * 0.65f -> 60  // 下滚动
                        else -> 0
                    }
                    if (canScrollDir(scrollAmount)) {
                        smoothScrollBy(0, scrollAmount)
                        updateSelectionDuringScroll(lastX, lastY)
                    }
                    autoScrollHandler.postDelayed(this, 16) // ~60fps
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var longPressHandler = Handler(Looper.getMainLooper())
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Uses the stored point, not the down point, so a drift under 20 px selects the row now under
     * the finger.
     */
    private val longPressRunnable = Runnable {
        try {
            val child = findChildViewUnder(lastX, lastY)
            if (child != null) {
                val pos = getChildAdapterPosition(child)
                if (pos != NO_POSITION && couldStart(pos)) {
                    isDraggingForSelection = true
                    currentTouchPosition = pos
                    logOut("长按触发，进入拖动选择模式startDragSelection($pos)")
                    val adapter = adapter as? MultiSelectAdapter<*>
                    adapter?.startDragSelection(pos)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * False when the adapter is not MultiSelectAdapter or the position is past the end of its
     * data, so rows outside data never start a drag.
     */
    private fun couldStart(pos: Int): Boolean {
        if (adapter is MultiSelectAdapter<*>) {
            val adapter = adapter as? MultiSelectAdapter<*>
            if ((adapter?.data?.size ?: 0) > pos) {
                return adapter?.couldSelect(adapter.data[pos]) == true
            }
        }
        return false
    }


    /**
     * Long-press delay is 600 ms when the adapter already reports select mode, and 900 ms
     * otherwise or when the adapter is not a MultiSelectAdapter.
     */
    private fun getTouchTime(): Long {
        val adapter = adapter as? MultiSelectAdapter<*>
        return if (adapter?.isSelectMode() == true) 600L else 900L
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        lastX = e.x
        lastY = e.y
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY = e.y
                stopAutoScroll()
                longPressHandler.postDelayed(longPressRunnable, getTouchTime())
            }

            MotionEvent.ACTION_MOVE -> {
                // Only vertical travel over 20 px from the down point cancels the pending long
                // press; horizontal travel does not.
                if (abs(e.y - initialY) > 20) {
                    longPressHandler.removeCallbacks(longPressRunnable)

                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                longPressHandler.removeCallbacks(longPressRunnable)
                stopAutoScroll()
                // Reached when the long press fired after the last event seen here, before
                // interception had returned true. The up is consumed and the drag ends here.
                if (isDraggingForSelection) {
                    isDraggingForSelection = false
                    val adapter = adapter as? MultiSelectAdapter<*>
                    adapter?.endDragSelection()
                    return true
                }
                isDraggingForSelection = false
            }
        }
        // Returning true while dragging takes the gesture from the children, so later events go to
        // onTouchEvent.
        return isDraggingForSelection || super.onInterceptTouchEvent(e)

    }

    private fun logOut(string: String) {
        if (AppEnvironment.isTestAppInstalled()) {
            Log.d("DragSelect:12-25", string)
        }
    }

    private fun startAutoScrollIfNeeded(y: Float) {
        lastY = y
        // 根据触摸位置决定是否需要自动滚动
        logOut("isAutoScrolling = $isAutoScrolling")
        if (!isAutoScrolling) {
            isAutoScrolling = true
            autoScrollHandler.post(autoScrollRunnable)
            logOut("autoScrollHandler.post(autoScrollRunnable)")
        }
    }

    private fun stopAutoScroll() {
        isAutoScrolling = false
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }


    /**
     * Notifies the adapter only when the row under the point differs from currentTouchPosition, so
     * many moves over one row give one handleDragSelection call. Points over gaps between rows
     * find no child and are skipped.
     */
    private fun updateSelectionDuringScroll(x: Float, y: Float) {
        val child = findChildViewUnder(x, y)
        if (child != null) {
            val pos = getChildAdapterPosition(child)
            if (pos != NO_POSITION && pos != currentTouchPosition) {
                // 只有当位置发生变化时才更新选择
                currentTouchPosition = pos

                // 通知adapter更新选择
                val adapter = adapter as? MultiSelectAdapter<*>
                adapter?.handleDragSelection(pos)
            }
        }
    }


    /**
     * Zero means no scroll. Otherwise the sign picks the direction, and positive means toward the
     * end of the list.
     */
    fun canScrollDir(scrollAmount: Int): Boolean {
        if (scrollAmount == 0) return false
        return if (scrollAmount > 0) {
            canScrollVertically(1)
        } else {
            canScrollVertically(-1)
        }
    }


    override fun onTouchEvent(e: MotionEvent): Boolean {
        lastX = e.x
        lastY = e.y
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                if (isDraggingForSelection) {
                    // 在拖动选择模式下更新选择状态
                    updateSelectionDuringScroll(e.x, e.y)
                    logOut("startAutoScrollIfNeeded(e.y)")
                    // 拖动时启动自动滚动检查
                    startAutoScrollIfNeeded(e.y)
                    return true
                }
            }

            // endDragSelection runs on every up or cancel that reaches here, whether or not a drag
            // was active.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 结束拖动选择
                longPressHandler.removeCallbacks(longPressRunnable)
                stopAutoScroll()
                isDraggingForSelection = false
                val adapter = adapter as? MultiSelectAdapter<*>
                adapter?.endDragSelection()
            }
        }

        return if (isDraggingForSelection) true else super.onTouchEvent(e)
    }


}
