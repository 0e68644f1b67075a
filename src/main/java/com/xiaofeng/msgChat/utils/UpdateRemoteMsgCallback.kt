/*
 * Delivers the fetched remote messages for one contact to getMessages, sorted by
 * MsgHistoryFactory.sortByTime, and stores a flag in SPUtils under HAS_UPDATE plus the contact id.
 * Exceptions and failures instead deliver an empty list, upload a log with the contact id and
 * deleteTime, and write a debug log, leaving the flag unset.
 */
package com.xiaofeng.msgChat.utils

import com.blankj.utilcode.util.SPUtils
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.session.module.list.MessageManager

/**
 * 获取消息回调
 */
class UpdateRemoteMsgCallback(
    private val contactId: String,
    private val getMessages: (List<IMMessage>) -> Unit,//获取到消息回调
    private val deleteTime: Long,//删除时间
) : RequestCallback<List<IMMessage>> {

    override fun onException(exception: Throwable?) {
        getMessages.invoke(listOf())
        NimLogUtil.upload(
            "YunXin_MessageChat",
            "updateRemoteMsg回调onException()，异常信息：${exception?.message ?: ""})，contactId = $contactId，" +
                    "toTime = $deleteTime"
        )
        logDebug("得到消息异常", exception?.message ?: "")
    }

    override fun onFailed(code: Int) {
        getMessages.invoke(listOf())
        NimLogUtil.upload(
            "YunXin_MessageChat",
            "updateRemoteMsg回调onFailed($code),contactId = $contactId; toTime = $deleteTime"
        )
        logDebug("得到消息失败", "$code")
    }

    override fun onSuccess(param: List<IMMessage>?) {
        //标识已经更新过远程消息
        SPUtils.getInstance().put(MessageManager.HAS_UPDATE + contactId, true)
        // A null result still sets the flag and delivers an empty list.
        getMessages.invoke(with(MsgHistoryFactory) { param?.sortByTime() } ?: listOf())
    }
}
