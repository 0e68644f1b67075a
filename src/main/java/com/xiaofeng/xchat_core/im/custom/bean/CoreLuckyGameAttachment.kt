/*
 * Decodes a lucky-game result: a number and the member it belongs to, from which senderUid is
 * taken. packData always returns an empty object, so data flows only through parsing.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.xiaofeng.msgChat.utils.getDataFromJSONString
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember
import com.xiaofeng.xchat_core.utils.StringUtils

class CoreLuckyGameAttachment(first: Int, second: Int, var id: Int = 0) : CoreIMCustomAttachment(first, second) {

    var member: CoreIMChatRoomMember? = null
    var num = -1
    var senderUid: Long = 0
    override fun packData(): JSONObject {

        return JSONObject()
    }

    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        if (data != null) {

            // A missing num falls back to -1, which is also the starting value.
            this.num = data.getInteger("num") ?: -1

            // The member text goes through StringUtils.dealMsgBool2Int with is_close_mic before it
            // is decoded.
            val memberStr = StringUtils.dealMsgBool2Int(data.getString("member"), "is_close_mic")
            if (memberStr != null) {
                // A decode failure is printed and swallowed, leaving member and senderUid
                // unchanged. senderUid becomes 0 when member is null.
                try {
                    member = getDataFromJSONString<CoreIMChatRoomMember>(memberStr.toString(), object : TypeToken<CoreIMChatRoomMember>() {}.getType())
                    senderUid = member?.getAccountL() ?: 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            member?.toString()
        }
    }
}
