/*
 * Reads where a user is. When the response holds a non-zero in-room uid, that uid goes to
 * getRoomUid. Every other outcome ends in a toast: the generic message for an empty response,
 * not-in-room for uid 0, or the server message (generic if blank) for other codes. onError toasts
 * the exception's text.
 */
package com.xiaofeng.msgChat.utils

import android.text.TextUtils

import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.EmptyUtils

import org.json.JSONObject

/**
 * 获取该账号在哪里
 */
class GetWhereUserCallback(private val getRoomUid: (Long) -> Unit) :
    RxNetClient.ResponseCallback<JSONObject?>() {

    override fun onError(e: Exception) {
        AppUtil.showToastText(e.toString())
    }

    override fun onResponse(obj: JSONObject?) {
        if (EmptyUtils.isEmpty(obj)) {
            AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong))
            return
        }
        // optInt reads a missing "code" as 0, which takes the failure branch.
        val code = obj?.optInt("code") ?: 500
        val message = obj?.optString("message") ?: "null"

        if (code == 200) {
            // 查询成功
            val userInfo = UserHomePageInfo(obj?.optJSONObject("data"))

            // A uid of 0 means the user is not in any room.
            if (userInfo.userInRoomUid != 0L) {
                // 在房间内 → 加入房间
                getRoomUid(userInfo.userInRoomUid)
            } else {
                // 未在房间内 → 提示
                AppUtil.showToastRes(R.string.user_not_in_the_room)
            }
        } else {
            // 请求失败 → 提示服务端信息
            val toast = if (TextUtils.isEmpty(message)) AppUtil.getAppString(R.string.common_something_wrong) else message
            AppUtil.showToastText(toast)
        }
    }
}
