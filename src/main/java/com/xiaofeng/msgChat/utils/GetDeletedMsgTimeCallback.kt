/*
 * Works out the last deletion time from the server and passes it to finish, never earlier than 30
 * days ago. Errors, missing data, non-object data or parse failures give the 30-day default.
 * Example: a server time 45 days ago is replaced by the 30-day value.
 */
package com.xiaofeng.msgChat.utils

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.DateUtils

import org.json.JSONObject

/**
 * 获取最后一次删除的时间戳
 */
class GetDeletedMsgTimeCallback(private val finish: (Long) -> Unit) : RxNetClient.ResponseCallback<JSONObject?>() {

    override fun onError(e: Exception?) {
        finish(DateUtils.getDaysAgoMillis(30))
    }

    override fun onResponse(response: JSONObject?) {
        var lastDeleteMsgTimeFromServer = DateUtils.getDaysAgoMillis(30) // 30天
        try {
            if (response?.has("data") == true) {
                val data: Any = response.get("data")
                if (data is JSONObject) {
                    // messageTime wins over createTime if both exist. A missing field reads as 0,
                    // which loses to the default.
                    val temp: Long = if (data.has("messageTime")) data.optLong("messageTime") else data.optLong("createTime")
                    if (temp > lastDeleteMsgTimeFromServer) lastDeleteMsgTimeFromServer = temp
                }
            }
        } catch (e: Exception) {
            // 解析失败时使用默认时间
        }
        finish(lastDeleteMsgTimeFromServer)
    }
}
