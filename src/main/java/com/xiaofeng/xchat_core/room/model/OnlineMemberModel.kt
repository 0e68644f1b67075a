/*
 * Merges two possibly null member lists, dropping null entries and duplicates by OnLineMember
 * equality, keeping first-seen order since mutableSetOf preserves insertion order.
 */
package com.xiaofeng.xchat_core.room.model

import com.xiaofeng.xchat_core.bean.OnLineMember

/**
 * 追加成员列表（去重）
 */
fun appendMemberList(oldList: List<OnLineMember>?, newList: List<OnLineMember>?): List<OnLineMember> {
    val mergedSet = mutableSetOf<OnLineMember>()

    mergedSet.addAll(oldList?.let { it.filterNotNull() } ?: emptyList())
    mergedSet.addAll(newList?.let { it.filterNotNull() } ?: emptyList())

    return mergedSet.toList()
}
