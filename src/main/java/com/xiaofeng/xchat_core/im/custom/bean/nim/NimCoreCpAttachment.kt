/*
 * Carries a courtship pairing event (sender, receiver and record id) as a custom attachment, with
 * the same layout as the brother attachment but under the cp_record_id key. packData and parseData
 * use matching keys, and each member is rebuilt from its nested JSON text with Gson.
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment

/**
 * 恋爱
 */
class NimCoreCpAttachment(first: Int, second: Int) : CoreCustomAttachment(first, second) {

    //求爱人
    var senderMember: CoreIMChatRoomMember? = null

    //被求爱的人
    var receiverMember: CoreIMChatRoomMember? = null

    //恋爱id
    var cpRecordId: Long = 0

    override fun packData(): JSONObject {
        val jsonObject = JSONObject()

        jsonObject["sender_member"] = senderMember
        jsonObject["receiver_member"] = receiverMember
        jsonObject["cp_record_id"] = cpRecordId
        return jsonObject
    }

    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        senderMember = Gson().fromJson(
            data!!.getString("sender_member").toString(), CoreIMChatRoomMember::class.java
        )
        receiverMember = Gson().fromJson(
            data.getString("receiver_member").toString(), CoreIMChatRoomMember::class.java
        )
        // cp_record_id must be present, because the boxed value from getLong is unboxed into the
        // non-null Long field.
        cpRecordId = data.getLong("cp_record_id")
    }
}
