/*
 * Wraps one FaceItem. packData returns the item's own packData result, or an empty object when no
 * item is set.
 */
package com.xiaofeng.xchat_core.im.custom.bean

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.xiaofeng.xchat_core.dynamic.FaceItem

class CoreEmotionAttachment(first: Int, second: Int) : CoreIMCustomAttachment(first, second) {

    var faceItem: FaceItem? = null

    override fun packData(): JSONObject {

        if (faceItem != null) {
            return faceItem!!.packData()
        }
        return JSONObject()
    }

    override fun parseData(data: JSONObject?) {
        // The face is parsed from the nested data key. A null payload or a missing key leaves
        // faceItem as it was.
        if (data?.getString("data") != null) {
            faceItem = Gson().fromJson(data.getString("data").toString(), FaceItem::class.java)
        }
    }
}
