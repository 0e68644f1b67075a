/*
 * Unique number record; a zero uniqueUserId or uniqueRoomId is read as none held.
 */
package com.xiaofeng.xchat_core.user.bean

data class UniqueNumber(
    val uid: Long,
    val erbanNo: Long,
    val uniqueUserId: Int = 0,
    val uniqueRoomId: Int = 0, 
    val remainingUsefulTime: String = "",
    val dailyGoldPrice: Int
)
