/*
 * Names the two members whose CP link changed or was removed. packData stores both member objects
 * under member1 and member2. After the base parser runs, parseData rebuilds each member with Gson
 * from its nested JSON text.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember

class CoreCpChangeAttachment(first: Int, second: Int) : CoreIMCustomAttachment(first, second) {

    var member1: CoreIMChatRoomMember? = null//变动被解除的CP1
    var member2: CoreIMChatRoomMember? = null//变动被解除的CP2

    override fun packData(): JSONObject {

        val json = JSONObject()
        json["member1"] = member1
        json["member2"] = member2
        return json
    }

    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        val gson = Gson()
        // data must not be null.
        member1 = gson.fromJson(data!!.getString("member1").toString(), CoreIMChatRoomMember::class.java)
        member2 = Gson().fromJson(data.getString("member2").toString(), CoreIMChatRoomMember::class.java)
    }
}
