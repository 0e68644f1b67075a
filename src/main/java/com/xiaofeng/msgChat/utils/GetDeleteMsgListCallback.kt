/*
 * Fills the shared MsgHistoryFactory.msgIdsToDelete with message ids from the server and passes
 * that list to success. Errors, non-200 codes and a missing data array pass an empty list instead,
 * so the caller can always continue.
 */
package com.xiaofeng.msgChat.utils

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient

import org.json.JSONObject

/**
 * 获取要删除的信息列表
 */
class GetDeleteMsgListCallback(private val success: (List<String>) -> Unit) : RxNetClient.ResponseCallback<JSONObject?>() {
    override fun onError(e: Exception?) {
        // The shared list is reset so stale ids are not kept after an error.
        MsgHistoryFactory.msgIdsToDelete = arrayListOf()
        success(emptyList())//发生了错误，直接放行
    }
    override fun onResponse(response: JSONObject?) {
        try {
            if (response?.optInt("code") == 200) {
                val listData = response.optJSONArray("data")
                if (listData != null) {
                    // 请求成功，取得本地应被删除的信息ids
                    for (i in 0 until listData.length()) MsgHistoryFactory.msgIdsToDelete.add((listData[i] as JSONObject).optString("messageId"))
                    success(MsgHistoryFactory.msgIdsToDelete)
                    return
                }
            }
        } catch (e: Exception) {
            MsgHistoryFactory.msgIdsToDelete = arrayListOf()
        }
        success(emptyList())
    }
}
