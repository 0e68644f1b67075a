package com.xiaofeng.xchat_core.utils

/**
 * File-private top-level state, so one value is shared across the whole process.
 */
private var fileLock = 0

private var isUnzipping = false
