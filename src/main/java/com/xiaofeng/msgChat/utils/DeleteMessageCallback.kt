/*
 * Runs the success lambda only when the delete-message response carries code 200. Other codes and
 * errors give no callback.
 */
package com.xiaofeng.msgChat.utils

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient

import org.json.JSONObject

/**
 * 删除消息记录后的回调
 */
class DeleteMessageCallback(private val success: () -> Unit) : RxNetClient.ResponseCallback<JSONObject>() {

    override fun onError(e: Exception) {
        e.message
    }

    override fun onResponse(response: JSONObject) {

        // optInt returns 0 when "code" is absent, so such a response never triggers success.
        if (response.optInt("code") == 200) {
            // 请求成功
            success.invoke()
        }

        response.toString()
    }
}
