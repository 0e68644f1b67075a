/*
 * Callback for a re-login attempt that appends outcome notes to MsgHistoryFactory.errorInfo4Login
 * and calls fail on exception or failure.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import kotlin.jvm.internal.Ref

class ReLoginYunXinCallback(
    private val loginInfo: Ref.ObjectRef<LoginInfo?>,
    private val fail: () -> Unit
) : RequestCallback<LoginInfo> {
    override fun onException(exception: Throwable?) {
        fail()
    }

    override fun onFailed(code: Int) {
        // The account is logged as is, but the token appears only as *** when present, or as empty
        // when it is null or empty.
        MsgHistoryFactory.errorInfo4Login =
            "${MsgHistoryFactory.errorInfo4Login} 登陆失败 onFailed($code) " +
                    "NIMClient.getStatus = ${NIMClient.getStatus()}" +
                    "  account = ${loginInfo.element?.account ?: ""} , token = ${if (loginInfo.element?.token.isNullOrEmpty()) "" else "***"}"
        fail()
    }

    override fun onSuccess(result: LoginInfo?) {
        // A success whose status is not LOGINED records nothing and does not call fail.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            MsgHistoryFactory.errorInfo4Login = "${MsgHistoryFactory.errorInfo4Login} 登陆成功 "
        }
    }
}
