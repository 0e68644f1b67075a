/*
 * Holds a brother-record message: the record id, a status code and text content, each written and
 * read under its own key.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject

class CoreBrotherMsgAttachment(first: Int, second: Int) : CoreIMCustomAttachment(first, second) {

    var brother_record_id: Long = 0
    var status: Int = 0
    var content: String = ""
    override fun packData(): JSONObject {

        val json = JSONObject()
        json["content"] = content
        json["status"] = status
        json["brother_record_id"] = brother_record_id
        return json
    }

    override fun parseData(data: JSONObject?) {
        // Only these three keys are read here, with no presence check. data must not be null.
        brother_record_id = data!!.getLong("brother_record_id")
        status = data.getInteger("status")
        content = data.getString("content")
    }
}
