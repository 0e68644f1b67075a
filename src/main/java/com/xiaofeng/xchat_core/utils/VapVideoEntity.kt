package com.xiaofeng.xchat_core.utils

import java.io.File

/**
 * A decoded VAP animation: the cache directory holding its files and the frame size to show it
 * at.
 */
class VapVideoEntity(val mCacheDir: File, val frameWidth: Int, val frameHeight: Int)
