package com.xiaofeng.xchat_framework.base

/** Logs a debug line under the "app" tag. */
fun log(msg: String?) {
    android.util.Log.d("app", msg ?: "null")
}
