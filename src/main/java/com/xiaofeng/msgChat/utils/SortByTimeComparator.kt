/*
 * Orders IM messages by ascending time; equal times compare as 0.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.msg.model.IMMessage

class SortByTimeComparator : Comparator<IMMessage> {
    override fun compare(o1: IMMessage, o2: IMMessage): Int {
        return compareValues(o1.time, o2.time)
    }

}
