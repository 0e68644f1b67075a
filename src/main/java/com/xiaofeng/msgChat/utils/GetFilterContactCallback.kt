/*
 * Removes contacts that the server lists as deleted sessions, appends pinned contacts via
 * appendPinContact and passes the result to success. Along the way it appends markers to
 * MsgHistoryFactory.errorCode: " de:<message>" on error, " dr0" when nothing is deleted and "
 * dr<n>" otherwise. On error, success gets an empty list rather than the unfiltered contacts.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.msg.model.RecentContact
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient

import org.json.JSONObject

/**
 * 会话筛选的回调
 * */
class GetFilterContactCallback(private val success: (List<RecentContact>) -> Unit, private val contacts: MutableList<RecentContact>) :
    RxNetClient.ResponseCallback<JSONObject>() {

    override fun onError(e: Exception) {
        MsgHistoryFactory.errorCode += " de:" + e.message
        NimLogUtil.upload("YunXin_Contact", "获取已删除的会话 onError 将返回空列表，错误信息：${e.message}")
        success(arrayListOf())
    }

    override fun onResponse(response: JSONObject) {
        // 1、接口没有已删除的会话
        val listData = response.optJSONArray("data")
        // A missing or empty data array removes nothing, so the contacts pass through with only
        // pins added.
        if (listData == null || listData.length() == 0) {
            MsgHistoryFactory.errorCode += " dr0"
            success(with(MsgHistoryFactory) { contacts.appendPinContact() })
            return
        }
        // 2、接口有已删除的会话
        val realContacts = contacts.filter { !MsgHistoryFactory.shouldDelete(it, listData) }.toMutableList()
        MsgHistoryFactory.errorCode += " dr${listData.length()}"
        success(with(MsgHistoryFactory) { realContacts.appendPinContact() })
    }
}
