/*
 * Captures the parts of a chat message needed to show it as a quoted reply: its type, sender
 * account, uuid and one content string. An instance is built either from a live IMMessage or from
 * the JSON produced by toJson. The keys toJson writes (typeValue, content, uuid, fromAccount) are
 * exactly the ones the JSON constructor reads back. getRealContent turns the stored fields into
 * preview text.
 */
package com.xiaofeng.xchat_core.bean

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.common.util.sys.TimeUtils
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_framework.utils.AppUtil

import org.json.JSONObject

class ReplyMsg {
    var type: MsgTypeEnum = MsgTypeEnum.text
    var content: String = ""
    var uuid: String = ""
    var fromAccount: String = ""

    /**
     * content means different things by type: the text body, the image URL, or the audio length in
     * seconds. Other types and missing attachments leave it empty.
     */
    constructor(msg: IMMessage) {
        uuid = msg.uuid
        type = msg.msgType
        fromAccount = msg.fromAccount
        if (type == MsgTypeEnum.text) {
            content = msg.content
        } else if (type == MsgTypeEnum.image) {
            val attachment = msg.attachment as ImageAttachment?
            if (attachment != null) {
                content = attachment.url
            }
        } else if (type == MsgTypeEnum.audio) {
            val attachment = msg.attachment as AudioAttachment?
            if (attachment != null) {
                content = TimeUtils.getSecondsByMilliseconds(attachment.duration).toString()
            }
        }
    }

    constructor(json: String) {
        val jsonObject = JSONObject(json)
        // A missing typeValue reads as 0 and missing strings read as empty, so incomplete JSON
        // still yields an object. Text that is not valid JSON makes JSONObject throw.
        type = MsgTypeEnum.typeOfValue(jsonObject.optInt("typeValue"))
        content = jsonObject.optString("content")
        uuid = jsonObject.optString("uuid")
        fromAccount = jsonObject.optString("fromAccount")
    }

    /**
     * Images show a fixed localized label instead of the stored URL. Audio shows the seconds, e.g.
     * content "5" gives "[<voice label> 5s]". Unhandled types give an empty string, and the
     * trailing ?: turns a null label from AppUtil into an empty string.
     */
    fun getRealContent(): String {
        return when (type) {
            MsgTypeEnum.text -> {
                content
            }
            MsgTypeEnum.image -> {
                AppUtil.getAppString(R.string.nim_receive_photo)
            }
            MsgTypeEnum.audio -> {
                "[${AppUtil.getAppString(R.string.voice)} ${content}s]"
            }
            else -> {
                ""
            }
        } ?: ""
    }

    fun toJson(): String {
        val jsonObject = JSONObject().apply {
            // The enum's numeric value is stored rather than its name, matching typeOfValue in the
            // JSON constructor.
            put("typeValue", type.value)
            put("content", content)
            put("uuid", uuid)
            put("fromAccount", fromAccount)
        }
        return jsonObject.toString()
    }

}
