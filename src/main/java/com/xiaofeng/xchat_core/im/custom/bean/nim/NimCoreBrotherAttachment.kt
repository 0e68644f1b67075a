/*
 * Carries a brotherhood pairing event between two chat-room members, plus its record id, as a
 * custom attachment. packData writes both members and the id into a fastjson object under
 * snake_case keys. parseData first lets the base class parse the data, then reads the same keys
 * back and rebuilds each member from its nested JSON text with Gson.
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment

/**
 * 义兄义弟
 */
class NimCoreBrotherAttachment(first: Int, second: Int) : CoreCustomAttachment(first, second) {

    /**
     * 结拜人信息
     */
    var senderMember: CoreIMChatRoomMember? = null

    /**
     * 被结拜人信息
     */
    var receiverMember: CoreIMChatRoomMember? = null

    /**
     * 结拜id
     */
    var brotherRecordId:Long=0

    override fun packData(): JSONObject {
        val jsonObject = JSONObject()

        jsonObject["sender_member"] = senderMember
        jsonObject["receiver_member"] = receiverMember
        jsonObject["brother_record_id"] = brotherRecordId


        return jsonObject
    }

    /**
     * data must be non-null and must carry brother_record_id. A missing member key becomes the
     * text "null", which Gson parses into a null member.
     */
    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        senderMember = Gson().fromJson(
                data!!.getString("sender_member").toString(), CoreIMChatRoomMember::class.java
        )
        receiverMember = Gson().fromJson(
                data.getString("receiver_member").toString(), CoreIMChatRoomMember::class.java
        )
        brotherRecordId=data.getLong("brother_record_id")
    }
}
