/*
 * Counts queried messages whose skiptype is not 4 and that are not from
 * MsgHistoryFactory.sessionId, storing the count in numOfHours. An exception, a failure or a null
 * list sets numOfHours to 99. sendMode becomes 3 in every case, and hoursNum appears only in the
 * debug text.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

import kotlin.jvm.internal.Ref

/**
 * 查询X小时内我所发的消息数量的回调
 * */
class InitMsgNumOfHoursCallback(private val hoursNum: Ref.FloatRef) : RequestCallback<List<IMMessage>> {

    override fun onException(exception: Throwable?) {
        MsgHistoryFactory.numOfHours = 99
        MsgHistoryFactory.sendMode = 3
    }

    override fun onFailed(code: Int) {
        MsgHistoryFactory.numOfHours = 99
        MsgHistoryFactory.sendMode = 3
    }

    override fun onSuccess(messages: List<IMMessage>?) {
        // remoteExtension values are compared with the Int 4, so a skiptype stored as another type
        // is not filtered.
        val eliminate = messages?.filter { it.remoteExtension?.get("skiptype") != 4 &&  // 过滤 skiptype 为 4 的消息
                    it.fromAccount != MsgHistoryFactory.sessionId // 只找我的
        }

        MsgHistoryFactory.numOfHours = eliminate?.size ?: 99
        "一方是主播，\n且${hoursNum.element}小时内有 ${MsgHistoryFactory.numOfHours} 条我发的消息!\nsendMode = 3".toastDebug()
        MsgHistoryFactory.sendMode = 3
    }
}
