/*
 * Finishes the re-login that MsgSendHelper starts. The deferred send runs only on success when the
 * client status then reads LOGINED; every other outcome calls logout.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo

class MsgSendHelperLoginCallback(
    private val finish: () -> kotlin.Unit
) : RequestCallback<LoginInfo> {
    override fun onException(exception: Throwable?) {
        MsgSendHelper.logout()
    }

    override fun onFailed(code: Int) {
        MsgSendHelper.logout()
    }

    override fun onSuccess(result: LoginInfo?) {
        // A success callback alone is not enough; the status must also be LOGINED before the note
        // is appended and the send runs.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            MsgHistoryFactory.errorInfo4Login = "${MsgHistoryFactory.errorInfo4Login} 登陆成功 "
            finish()
        } else {
            MsgSendHelper.logout()
        }
    }
}
