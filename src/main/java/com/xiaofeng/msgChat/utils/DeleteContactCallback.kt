/*
 * Handles a delete-contact response by showing the string resource msgRes. It shows nothing when
 * msgRes is 0, and onError shows nothing.
 */
package com.xiaofeng.msgChat.utils

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil

import org.json.JSONObject

/**
 * 删除会话的回调
 */
class DeleteContactCallback(private val msgRes: Int) : RxNetClient.ResponseCallback<JSONObject>() {

    override fun onError(e: Exception) {
        e.message
    }

    override fun onResponse(response: JSONObject?) {
        response?.toString()

        // Passing 0 as msgRes suppresses the toast.
        if (msgRes != 0) {
            AppUtil.showToastRes(msgRes)
        }

    }
}
