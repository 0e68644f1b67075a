/*
 * Carries a birthday invite's id, expiration timestamp and timestamp as custom attachment data.
 * packData writes the three longs under their own names, and parseData reads them back after the
 * base parser runs.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject

class CoreBirthdayInviteAttachment(first: Int, second: Int) : CoreIMCustomAttachment(first, second) {

    var inviteId: Long = 0
    var expirationTimestamp: Long = 0
    var timestamp: Long = 0

    override fun packData(): JSONObject {

        val json = JSONObject()
        json.put("inviteId", inviteId)
        json.put("expirationTimestamp", expirationTimestamp)
        json.put("timestamp", timestamp)
        return json
    }

    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        // Each key is read only when present, so a missing key keeps the field's current value (0
        // on a new object). data must not be null.
        if (data!!.containsKey("inviteId")) {
            inviteId = data.getLong("inviteId")
        }
        if (data.containsKey("expirationTimestamp")) {
            expirationTimestamp = data.getLong("expirationTimestamp")
        }
        if (data.containsKey("timestamp")) {
            timestamp = data.getLong("timestamp")
        }
    }

}
