/*
 * Holds a festival greeting made of an image url, a message and a web url, and works out the
 * image's display height from its width and height when parsing.
 */
package com.xiaofeng.xchat_core.im.custom.bean.nim

import com.alibaba.fastjson.JSONObject
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment

/**
 * 节日新年
 */
class NimCoreFestivalAttachment(first: Int, second: Int) : CoreCustomAttachment(first, second) {
    var url = ""
    var msg = ""
    var urlH5 = ""
    var w = 0
    var h = 0
    var picHeightInDP = 108
    var isBigSize = false
    /**
     * Only url, msg and urlH5 are written here. w, h and the derived size fields are not packed.
     */
    override fun packData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject["url"] = url
        jsonObject["msg"] = msg
        jsonObject["urlH5"] = urlH5
        return jsonObject
    }

    override fun parseData(data: JSONObject?) {
        super.parseData(data)
        // Null data leaves every field at its default, so the height stays at 108dp.
        if (data == null) {
            return
        }
        url = data.getString("url")
        msg = data.getString("msg")
        urlH5 = data.getString("urlH5")
        w = data.getIntValue("w")
        h = data.getIntValue("h")
        // A portrait image gets the tall 235dp layout, while square or landscape gets 108dp. For
        // example, w=300, h=400 gives 235, and w=h=300 gives 108.
        if (h > w) {
            isBigSize = true
            picHeightInDP = 235
        } else {
            isBigSize = false
            picHeightInDP = 108
        }
    }
}
