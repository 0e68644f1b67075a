/*
 * Holds one emoticon's data and turns it into JSON in two ways: packData builds a fastjson
 * JSONObject and toJson builds a SafeJsonObject with a larger set of keys. typeName turns
 * emoticonType into a label for mixed text-and-image layout.
 */
package com.xiaofeng.xchat_core.dynamic

import com.alibaba.fastjson.JSONObject
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject

data class FaceItem(
    var id: Int = 0,
    var senderUid: Long = 0,
    var name: String = "",
    var type: Int = 0,
    var width: Int = 60,
    var send_type: Int = 40,
    var height: Int = 60,

    /**
     * 应用 emoticonType = 1，svga；emoticonType = 2，gif
     */
    var emoticonType: Int = 0,
    var overturn: Int? = 0,
    var picUrl: String? = "",
    var vggUrl: String = "",
    val remainingUsefulTime: String = "",
    var placeholder: String = "",
    var isAllMic: Int = 0 // 是否全麦融屏 0：否 1 ：是
) {

    /**
     * 图文混排的类型名称
     *
     * @return 名称
     */
    val typeName: String
        get() {
            // Codes 1, 2 and 3 map to SVGA, GIF and WEBP; any other code, including the default 0,
            // goes to the else branch.
            when (emoticonType) {
                1 -> {
                    return "SVGA" // svg动画
                }
                2 -> {
                    return "GIF" // gif动画
                }
                3 -> {
                    return "WEBP" // webp图片
                }
                else -> {
                    // For example, emoticonType 0 gives "unknown - 0".
                    return "unknown - $emoticonType"
                }
            }
        }

    /**
     * Writes eleven keys; unlike toJson it leaves out id and isAllMic, and neither method writes
     * remainingUsefulTime.
     */
    fun packData(): JSONObject {
        val tournaments = JSONObject()
        tournaments.put("senderUid", senderUid)
        tournaments.put("name", name)
        tournaments.put("type", type)
        tournaments.put("width", width)
        tournaments.put("overturn", overturn)
        tournaments.put("send_type", send_type)
        tournaments.put("height", height)
        tournaments.put("emoticonType", emoticonType)
        tournaments.put("picUrl", picUrl)
        tournaments.put("vggUrl", vggUrl)
        tournaments.put("placeholder", placeholder)
        return tournaments
    }

    /**
     * Writes thirteen keys, the packData set plus id and isAllMic.
     */
    fun toJson(): SafeJsonObject {
        val tournaments = SafeJsonObject()
        tournaments.putInt("id", id)
        tournaments.putLong("senderUid", senderUid)
        tournaments.putString("name", name)
        tournaments.putInt("type", type)
        tournaments.putInt("width", width)
        tournaments.putInt("send_type", send_type)
        tournaments.putInt("height", height)
        // overturn is the only nullable number here, and it is written with putObject instead of
        // putInt.
        tournaments.putObject("overturn", overturn)
        tournaments.putInt("emoticonType", emoticonType)
        tournaments.putString("picUrl", picUrl)
        tournaments.putString("vggUrl", vggUrl)
        tournaments.putString("placeholder", placeholder)
        tournaments.putInt("isAllMic", isAllMic)
        return tournaments
    }
}
