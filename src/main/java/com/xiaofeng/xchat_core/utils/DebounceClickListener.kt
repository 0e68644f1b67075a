/*
 * Passes a click to the wrapped lambda only when at least 800 ms have passed since the last
 * accepted click; the timestamp sits in the companion, so every instance shares one window.
 */
package com.xiaofeng.xchat_core.utils

import android.view.View

open class DebounceClickListener(private val click: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - lastClickTime >= DEBOUNCE_INTERVAL) {
            lastClickTime = current
            click.invoke(v)
        }
    }

    companion object {
        private const val DEBOUNCE_INTERVAL = 800L // 800毫秒
        private var lastClickTime: Long = 0 // 上次点击的时间
    }
}
