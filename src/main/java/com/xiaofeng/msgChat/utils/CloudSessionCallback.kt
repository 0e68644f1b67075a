/*
 * Receives the cloud recent-session query result and reports back through success, passing true as
 * the flag on every path shown here. An exception or a failure passes an empty list and uploads a
 * log entry. On success, sessions become recent contacts, and invalid contacts are dropped.
 * Contacts not newer than one month ago are also dropped. The rest goes to
 * MsgHistoryFactory.getFilterContact, whose callback stores the list locally, sorts it and
 * delivers it.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.msg.model.RecentSessionList
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_framework.utils.AppUtil

/**
 * 云信拉会话列表的回调
 * */
class CloudSessionCallback(private val success: (List<RecentContact>, Boolean) -> Unit) : RequestCallback<RecentSessionList?> {

    override fun onException(exception: Throwable?) {
        // The empty result is delivered before the log upload, so the caller is not held up by
        // logging.
        success(arrayListOf(), true)
        NimLogUtil.upload(
            "YunXin_Contact",
            "云信拉会话onException：异常信息 ${exception?.message ?: ""}, 方法是 queryMySessionList(0, CoreImplManager.getCore(VersionsCore::class.java).serverTime, 1, 60, 1)"
        )
    }

    override fun onFailed(code: Int) {
        // 408 时提示连接断开
        if (code == 408) AppUtil.showToastRes(R.string.broken_connect)

        success(arrayListOf(), true)
        NimLogUtil.upload(
            "YunXin_Contact",
            "云信拉会话onFiled：错误码 $code， 方法是 queryMySessionList(0, CoreImplManager.getCore(VersionsCore::class.java).serverTime, 1, 60, 1)"
        )
    }

    override fun onSuccess(param: RecentSessionList?) {
        try {
            // A null response or a null session list ends here with an empty list; contacts whose
            // conversion yields null are dropped.
            val cloud = param?.sessionList?.map { it.toRecentContact() }?.filterNotNull() ?: run {
                success(arrayListOf(), true)
                return
            }
            MsgHistoryFactory.getFilterContact(
                MsgHistoryFactory.filterValidContacts(cloud as MutableList<RecentContact>)
                    .filter { it.time > MsgHistoryFactory.getOneMonthAgo() } as MutableList<RecentContact>
            ) {
                "获取到【云端】会话列表 长度为${it.size}".toastDebug()
                MsgHistoryFactory.putCloud2Local(it)
                val finical = with(MsgHistoryFactory) { it.sortRecentContacts(true) }
                success(finical, true)
            }
        } catch (e: Exception) {
            // Any exception from conversion, the list casts or filtering logs the message, returns
            // an empty list and asks the user to retry.
            NimLogUtil.upload("YunXin_Login_ERROR", "queryMySessionList catch (${e.message}) ")
            success(arrayListOf(), true)
            AppUtil.showToastRes(R.string.plz_retry)
        }
    }
}
