/*
 * Holds a CP-record message: the record id, a status code and text content, each written and read
 * under its own key.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject

class CoreCpMsgAttachment(first: Int, second: Int) : CoreIMCustomAttachment(first, second) {

    var cpRecordId: Long = 0
    var status: Int = 0
    var content: String = ""
    override fun packData(): JSONObject {

        val json = JSONObject()
        json["content"] = content
        json["status"] = status
        json["cp_record_id"] = cpRecordId
        return json
    }

    override fun parseData(data: JSONObject?) {
        // Only these three keys are read, with no presence check. data must not be null.
        cpRecordId = data!!.getLong("cp_record_id")
        status = data.getInteger("status")
        content = data.getString("content")
    }
}
