package com.xiaofeng.xchat_core.utils

/**
 * Top-level state of the downloader, so one value is shared across the whole process: the lock
 * that unzipping takes, and whether an unzip is running.
 */
internal val fileLock = Any()

@Volatile
internal var isUnzipping = false
