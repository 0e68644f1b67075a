/*
 * Drops repeated clicks on the same view id that come within 500 ms of the last accepted click. A
 * click on a different id always passes and restarts the timer. Subclasses receive accepted clicks
 * in onSingleClick.
 */
package app.click

import android.view.View

/**
 * 防抖动
 */
abstract class DebouncedClickListener : View.OnClickListener {

    companion object

    private var lastViewId:Int = -1
    private var lastClickTime: Long = 0L

    override  fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (lastViewId == v.id) {
            if (currentTime - lastClickTime >= 500) {
                lastClickTime = currentTime
                onSingleClick(v)
            }
        } else {
            lastViewId = v.id
            lastClickTime = currentTime
            onSingleClick(v)
        }
    }

    protected abstract fun onSingleClick(v: View)
}
