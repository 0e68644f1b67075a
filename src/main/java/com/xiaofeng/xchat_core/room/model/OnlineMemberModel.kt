package com.xiaofeng.xchat_core.room.model

import com.xiaofeng.xchat_core.bean.OnLineMember
import kotlin.collections.r_2

/**
 * 追加成员列表（去重）
 */
fun appendMemberList(oldList: List<OnLineMember>?, newList: List<OnLineMember>?): List<OnLineMember> {
    // mutableSetOf keeps insertion order, so old members come first and duplicates follow
    // OnLineMember equality. A null list counts as empty.
    val mergedSet = mutableSetOf<OnLineMember>()

    mergedSet.addAll(oldList?.let { r_2.e0(it) } ?: emptyList())
    mergedSet.addAll(newList?.let { r_2.e0(it) } ?: emptyList())

    return mergedSet.toList()
}
