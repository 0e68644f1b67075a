/*
 * Represents a gold transfer with an order id, a time, and a user's nick and erbanNo, and hands
 * its base class a fixed type pair. packData nests nick and erbanNo under user_info. parseData
 * reads that layout from fastjson, and parseData2 reads the same layout from org.json.
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim

import com.alibaba.fastjson.JSONObject
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment
import org.json.JSONException

class NimCoreTransferAttachment : CoreCustomAttachment(20001, 163) {
    var gold: Long = 0

    //订单号
    var orderId: Long = 0

    var nick = ""

    /**
     * Serialized under the key erbanNo inside user_info.
     */
    var ayomeId: Long = 0


    override fun packData(): JSONObject? {
        val jsonObject = JSONObject()
        val user_info = JSONObject()
        user_info["nick"] = nick
        user_info["erbanNo"] = ayomeId
        jsonObject["gold"] = gold
        jsonObject["id"] = orderId
        jsonObject["user_info"] = user_info
        jsonObject["time"] = time
        return jsonObject
    }

    public override fun parseData(data: JSONObject?) {
        super.parseData(data)
        gold = data!!.getLong("gold") ?: 0
        orderId = data.getLong("id") ?: 0
        time = data.getLong("time") ?: 0
        // user_info must be present here. The elvis only covers a missing nick or erbanNo inside
        // it.
        nick = data.getJSONObject("user_info").getString("nick") ?: ""
        ayomeId = data.getJSONObject("user_info").getLong("erbanNo") ?: 0
    }

    @Throws(JSONException::class)
    fun parseData2(data: org.json.JSONObject?) {
        // The opt reads default missing numbers to 0, and null data leaves the numbers at 0 and
        // nick empty. getString and getLong throw JSONException when user_info exists but lacks
        // nick or erbanNo.
        gold = data?.optLong("gold") ?: 0
        orderId = data?.optLong("id") ?: 0
        time = data?.optLong("time") ?: 0
        nick = data?.optJSONObject("user_info")?.getString("nick") ?: ""
        ayomeId = data?.optJSONObject("user_info")?.getLong("erbanNo") ?: 0
    }
}
