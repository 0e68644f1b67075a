/*
 * Carries a CP invite between two room members, with its record id, as attachment data. packData
 * puts the member objects directly into a JSONObject. After the base parser runs, parseData takes
 * each member's nested JSON text and rebuilds the member with Gson.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember

class CoreCpAttachment(first: Int, second: Int) : CoreIMCustomAttachment(first, second) {

    var senderMember: CoreIMChatRoomMember? = null//邀请人
    var receiverMember: CoreIMChatRoomMember? = null//被邀请人
    var cpRecordId: Long = 0

    override fun packData(): JSONObject {

        val json = JSONObject()
        json["sender_member"] = senderMember
        json["receiver_member"] = receiverMember
        json["cp_record_id"] = cpRecordId
        return json
    }

    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        val gson = Gson()
        // data must not be null. All three keys are read without a presence check.
        senderMember = gson.fromJson(data!!.getString("sender_member").toString(), CoreIMChatRoomMember::class.java)
        receiverMember = Gson().fromJson(data.getString("receiver_member").toString(), CoreIMChatRoomMember::class.java)
        cpRecordId = data.getLong("cp_record_id")
    }
}
