/*
 * Extension helpers on the SDK's IMMessage for reply quoting and numeric attachment fields.
 * addReplyExt stores the replied uuid in the remote extension, and getMsgReply later resolves it
 * through getMsgById and caches the ReplyMsg JSON in the local extension. The extension readers
 * return -1 when a value is absent, while the attachment readers parse the JSON from
 * getNoNullAttachment and return 0.
 */
package com.xiaofeng.msgChat.utils

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.common.util.sys.TimeUtils
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.bean.ReplyMsg
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.EmptyUtils
import org.json.JSONObject

fun IMMessage?.addReplyExt(uuid: String?) {
    // Assigns a new one-key map, so any other remote extension keys already on the message are
    // replaced; a null receiver does nothing.
    this?.remoteExtension = mapOf("repliedMsgId" to uuid)
}

fun IMMessage?.couldReply(): Boolean {
    if (this == null) return false
    return msgType.isOneOf(MsgTypeEnum.text, MsgTypeEnum.audio, MsgTypeEnum.image)
}

fun createAttach(jsonObject: JSONObject?): MsgAttachment? {
    if (jsonObject == null) return null
    // The lambda acts as the attachment's JSON method and returns the object's text whatever flag
    // is passed in.
    return MsgAttachment { jsonObject.toString() }
}

fun IMMessage?.getFirstInExt(): Int {
    if (this == null) return -1
    if (remoteExtension?.containsKey("first") == true) {
        val first = remoteExtension["first"]
        // Only an Int value counts; a value of any other type falls through to -1.
        if (first is Int) {
            return first
        }
    }
    return -1;
}

fun getMsgById(id: String?): IMMessage? {
    if (id.isNullOrEmpty()) {
        return null
    }
    val ids = listOf(id)
    // The query returns a list; only its first element is used, and an empty or null result gives
    // null.
    val nimMsg =
        NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(ids)
    if (!nimMsg.isNullOrEmpty()) {
        return nimMsg[0]
    }
    return null
}

//获取云信消息里的ReplyMsg结构
fun IMMessage?.getMsgReply(): ReplyMsg? {
    if (this == null) return null
    try {
        var quoteJson: String? = null
        // A cached ReplyMsg JSON under rplMsg in the local extension skips the uuid lookup; a
        // cached entry whose content is empty yields null without falling back.
        val localRPlMsg = localExtension?.get("rplMsg")
        if (localRPlMsg is String) {
            quoteJson = localRPlMsg
        }
        if (!quoteJson.isNullOrEmpty()) {
            if (EmptyUtils.isJsonObjectString(quoteJson)) {
                val replyMsg = ReplyMsg(quoteJson)
                if (replyMsg.content.isEmpty()){
                    return  null
                }
                return replyMsg
            }
        }
        val repliedMsgId = remoteExtension?.get("repliedMsgId") ?: ""
        val imMessage = getMsgById(repliedMsgId.toString())
        if (imMessage != null) {
            val replyMsg = ReplyMsg(imMessage)
            if (localExtension != null) {
                // Caching the JSON and saving it via updateIMMessage lets later calls skip the
                // query.
                localExtension["rplMsg"] = replyMsg.toJson()
            } else {
                localExtension = mapOf("rplMsg" to replyMsg.toJson())
            }
            NIMClient.getService(MsgService::class.java).updateIMMessage(this)
            return replyMsg
        } else {
            return null
        }
    } catch (e: Exception) {
        // Any exception on either path ends in null rather than propagating.
        return null
    }
}

fun IMMessage.getNimFirst(): Int {
    if (attachment != null || attachStr != null) {
        try {
            // An empty attachment string makes JSONObject throw, which is caught and ends in 0.
            val jsonObject = JSONObject(getNoNullAttachment())
            if (jsonObject.has("first")) {
                return jsonObject.optInt("first")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return 0
}

fun IMMessage.getNimSecond(): Int {
    if (attachment != null || attachStr != null) {
        try {
            val jsonObject = JSONObject(getNoNullAttachment())
            if (jsonObject.has("second")) {
                return jsonObject.optInt("second")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return 0
}

fun IMMessage.getNoNullAttachment(): String {
    // The attachment object's JSON wins over the raw attachStr; with neither, the result is empty.
    return if (attachment != null) {
        attachment.toJson(false)
    } else if (attachStr != null) {
        attachStr
    } else ""
}

fun IMMessage.isTransfer(): Boolean {
    return getNimFirst() == 20001
}

fun IMMessage.getReplayingContent(): String {
    // Builds the preview text for a quoted message: text content as is, a fixed photo string, or
    // for audio the voice label and the seconds derived from the millisecond duration in brackets;
    // other types and null content give an empty string.
    return when (msgType) {
        MsgTypeEnum.text -> {
            this.content
        }

        MsgTypeEnum.image -> {
            if ((this.attachment as ImageAttachment?) != null) {
                AppUtil.getString(R.string.nim_receive_photo)
            } else {
                ""
            }
        }

        MsgTypeEnum.audio -> {
            val attachment = this.attachment as AudioAttachment?
            if (attachment != null) {
                "[" + AppUtil.getString(R.string.voice) + " " + TimeUtils.getSecondsByMilliseconds(attachment.duration) + "s]"
            } else {
                ""
            }
        }

        else -> ""
    } ?: ""
}

fun IMMessage?.getSecondInExt(): Int {
    if (this == null) return -1
    if (remoteExtension?.containsKey("second") == true) {
        val second = remoteExtension["second"]
        if (second is Int) {
            return second
        }
    }
    return -1
}
