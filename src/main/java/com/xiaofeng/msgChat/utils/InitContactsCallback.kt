/*
 * Handles the local recent-contact query. On code 200 it keeps valid contacts. It then either
 * delivers the sorted local list with false or marks first load done and fetches from the cloud
 * with the same success lambda. A non-200 code logs and passes an empty list with true.
 */
package com.xiaofeng.msgChat.utils

import com.blankj.utilcode.util.SPUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.model.RecentContact

/**
 * 拉取本地会话列表的回调
 */
class InitContactsCallback : RequestCallbackWrapper<List<RecentContact>> {
    private val success: (List<RecentContact>, Boolean) -> Unit

    override fun onResult(code: Int, recents: List<RecentContact>?, exception: Throwable?) {
        if (code == 200) {
            recents?.map { it?.content ?: "".toastDebug() }
            // 本地会话处理
            val contacts = MsgHistoryFactory.filterValidContacts(recents)
            // The key is per user and defaults to true. It is set to false before the cloud fetch,
            // so later loads use the local cache even if that fetch fails.
            val isFirstInContact = SPUtils.getInstance().getBoolean(myUid.toString() + "FIRST_TIME_LOAD_CONTACT", true)
            // 本地有缓存并且不是第一次进入会话 || 网络不可用
            val haveContact = contacts.isNotEmpty() && !isFirstInContact || NIMClient.getStatus() == StatusCode.NET_BROKEN

            if (haveContact) {
                "获取到【本地】会话列表 长度为${contacts.size}".toastDebug()
                with(MsgHistoryFactory) { contacts.sortRecentContacts() }.also { success(it, false) }
            } else {
                SPUtils.getInstance().put(myUid.toString() + "FIRST_TIME_LOAD_CONTACT", false)
                MsgHistoryFactory.initContactFromCloud(success)
            }
        } else {
            NimLogUtil.upload("YunXin_Contact", "云信拉本地会话失败 code = $code , exception = ${exception?.message?:"null"} ")
            success(listOf(), true)
        }
    }

    constructor(success: (List<RecentContact>, Boolean) -> Unit) : super() {
        this.success = success
    }


}
