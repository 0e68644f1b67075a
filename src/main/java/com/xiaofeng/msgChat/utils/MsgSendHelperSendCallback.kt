/*
 * Handles the result of a MsgSendHelper send; only failures do anything, posting the message to
 * MessageManager.sendFailedMsg.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.session.module.list.MessageManager

class MsgSendHelperSendCallback(
    private val message: IMMessage
) : RequestCallback<Void?> {
    override fun onException(exception: Throwable?) {

    }

    override fun onFailed(code: Int) {
        // Failure code 20000 on an image replaces its whole local extension with isPorn = true and
        // saves it through updateIMMessage before the post, so observers see the flag.
        if (code == 20000 && message.msgType == MsgTypeEnum.image) {
            message.localExtension = mapOf(Pair("isPorn", true))
            NIMClient.getService(MsgService::class.java).updateIMMessage(message)
        }
        MessageManager.sendFailedMsg?.postValue(message)
    }

    override fun onSuccess(param: Void?) {}
}
