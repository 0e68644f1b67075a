/*
 * Keeps shared background-selection state: a refresh flag and selected and finished ids, with -1
 * meaning none. It also provides an append that flags added beans as reviewing.
 */
package com.xiaofeng.xchat_core.utils

import com.xiaofeng.xchat_core.room.bean.CoreChatSelectBgBean

object RoomBgManger {

    var shouldRefresh = false // 是否需要刷新背景页面
    var selectBeanId: Int = -1 //选中的背景ID
    var doneBeanId: Int = -1 //完成选择的背景ID

    fun List<CoreChatSelectBgBean>.append(list: List<CoreChatSelectBgBean>): List<CoreChatSelectBgBean> {
        val mutableList = this as MutableList
        list.forEach {
            it.isReViewing = true
        }
        mutableList.addAll(list)
        return this
    }



}
