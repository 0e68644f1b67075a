/*
 * Shop tool entry, listed as a type 0 UniqueItem.
 */
package com.xiaofeng.xchat_core.user.bean

data class UniqueTool(
    val toolId: Int,
    val toolName: String,
    val digitNum: Int = 0,
    val num: Int = 0,
    val toolPicUrl: String
)
