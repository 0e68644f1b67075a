/*
 * Records the time of the newest relevant fetched message in MsgHistoryFactory.lastSendTime, then
 * sets sendMode to 1 on every outcome and shows a debug toast. Exceptions and failures set
 * lastSendTime to 1 and read no messages.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.session.module.ChattingInfoManager

/**
 * Sets lastSendTime from the fetched messages and switches sendMode to 1.
 */
class InitSendModelCallback : RequestCallback<List<IMMessage>> {
    override fun onException(exception: Throwable?) {
        MsgHistoryFactory.lastSendTime = 1
        MsgHistoryFactory.sendMode = 1
        "onException:sendMode = ${MsgHistoryFactory.sendMode}！".toastDebug()
    }

    override fun onFailed(code: Int) {
        MsgHistoryFactory.lastSendTime = 1
        MsgHistoryFactory.sendMode = 1
        "onFailed:sendMode = ${MsgHistoryFactory.sendMode}！".toastDebug()
    }

    override fun onSuccess(result: List<IMMessage>?) {

        // A null or empty result sets lastSendTime to 1. A non-empty one starts from whatever
        // lastSendTime already holds, so the loop can only raise it.
        if (result.isNullOrEmpty()) {
            MsgHistoryFactory.lastSendTime = 1
        }

        result?.filter { it.remoteExtension == null || it.remoteExtension["skiptype"] != 4 }?.forEach {
            //chatWithAgency() 时 lastSendTime 取最后一条消息时间
            if (ChattingInfoManager.chatWithAgency()) {
                if (it.time > MsgHistoryFactory.lastSendTime) {
                    MsgHistoryFactory.lastSendTime = it.time
                }
            } else {
                // Outside agency chats only messages from the session peer count. For example,
                // times 100 from sessionId and 200 from another account give 100, if lastSendTime
                // started below 100.
                if (it.fromAccount == MsgHistoryFactory.sessionId && it.time > MsgHistoryFactory.lastSendTime) {
                    MsgHistoryFactory.lastSendTime = it.time
                }
            }
        }
        MsgHistoryFactory.sendMode = 1
        "sendMode = ${MsgHistoryFactory.sendMode}！".toastDebug()
    }
}
