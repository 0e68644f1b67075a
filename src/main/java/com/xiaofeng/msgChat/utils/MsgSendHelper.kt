/*
 * Sends and replies to IM messages only after making sure the NIM client is logged in. Each call
 * is wrapped in checkLoginAndCall, which runs the send at once when no re-login is needed.
 * Otherwise it fetches a token through LoginManager, logs in with MsgSendHelperLoginCallback and
 * runs the send only from that callback's success path. An empty token or a failed login ends in
 * logout, which shows a toast and logs out through the auth core, and the pending send is not run.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.im.login.LoginManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_framework.utils.AppUtil

object MsgSendHelper {

    fun logout() {
        AppUtil.showToastRes(R.string.broken_connect)
        CoreImplManager.getCore(ICoreAuthCore::class.java).logout(null)
    }

    /**
     * When a re-login is needed, finish runs later from the token and login callbacks rather than
     * before this method returns.
     */
    private fun checkLoginAndCall(finish: () -> Unit) {
        if (NIMClient.getStatus().shouldReLogin()) {
            LoginManager.getYXTokenInfo {
                if (it.isEmpty()) {
                    logout()
                } else {
                    val loginInfo = LoginInfo(getMyUid(), it)
                    NIMClient.getService(AuthService::class.java)
                        .login(loginInfo)
                        .setCallback(MsgSendHelperLoginCallback{finish()})
                }
            }
        } else {
            finish()
        }
    }

    private fun setNimChatEnvironment(msg: IMMessage) {
        msg.env = "chat"
    }

    /**
     * Send failures reach MessageManager.sendFailedMsg through MsgSendHelperSendCallback.
     */
    fun sendMessage(message: IMMessage, resend: Boolean) {
        checkLoginAndCall {
            setNimChatEnvironment(message)
            NIMClient.getService(MsgService::class.java).sendMessage(message, resend).setCallback(
                    MsgSendHelperSendCallback(message)
                )
        }
    }

    /**
     * No callback is attached here, so reply results do not go through MsgSendHelperSendCallback.
     */
    fun replyMessage(msg: IMMessage, replyMsg: IMMessage, resend: Boolean) {
        checkLoginAndCall {
            setNimChatEnvironment(msg)
            NIMClient.getService(MsgService::class.java)
                .replyMessage(msg, replyMsg, resend)
        }
    }
}
