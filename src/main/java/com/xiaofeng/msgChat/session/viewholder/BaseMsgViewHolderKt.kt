/*
 * Two View helpers that highlight a message row for 700 ms.
 */
package com.xiaofeng.msgChat.session.viewholder

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View

import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show

fun View.flashView() {
    // 创建ObjectAnimator对象
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f,1f, 0.2f, 1f)
    animator.duration = 700L // 动画持续时间，单位毫秒
    animator.start()
}

// 显示view，700毫秒后隐藏
fun View.showHalfSec() {
    this.show()
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed(Runnable { this.hide() }, 700L)
}
