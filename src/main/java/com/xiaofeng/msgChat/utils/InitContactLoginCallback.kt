/*
 * Handles a login result. A success with client status LOGINED adds a marker to errorInfo4Login
 * and calls initContact to load sessions. Any other success, exception or failure passes an empty
 * list with true. loginInfoRef is read only when logging a failure.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.model.RecentContact

import kotlin.jvm.internal.Ref

/**
 * 云信登录的回调，登录成功后拉取会话
 */
class InitContactLoginCallback(
    private val initContact: () -> Unit,
    private val success: (List<RecentContact>, Boolean) -> Unit,
    private val loginInfoRef: Ref.ObjectRef<LoginInfo?>,
) : RequestCallback<LoginInfo> {

    override fun onException(throwable: Throwable?) {
        success(arrayListOf(), true)
    }

    override fun onFailed(i: Int) {

        // Records the failure code, client status, account and token so later logs can show why
        // loading stopped.
        MsgHistoryFactory.errorInfo4Login += " 登陆失败 onFailed($i) NIMClient.getStatus = ${NIMClient.getStatus()}  " +
                "account = ${loginInfoRef.element?.account ?: ""} , token = ${loginInfoRef.element?.token ?: ""}"
        success(arrayListOf(), true)
    }

    override fun onSuccess(loginInfo: LoginInfo?) {

        // The success callback alone is not enough; the client must also report LOGINED.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            MsgHistoryFactory.errorInfo4Login += " 登陆成功 "
            initContact()
            return
        }
        success(arrayListOf(), true)
    }
}
