/*
 * Pulls the gift record out of a NIM message. attachStr is parsed, then its "data" string is
 * parsed, and the "customData" object is handed to Gson as CoreGiftReceiveInfo. Any exception,
 * including a missing "customData" key, which getJSONObject rejects, returns null.
 */
@file:JvmName("GiftMsgViewHolderKt")

package com.xiaofeng.msgChat.session.viewholder

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 获取云信里面携带的礼物信息
 */
fun getGiftCoreInMsg(msg: IMMessage): CoreGiftReceiveInfo? {
    try {
        val jsonObject =
            JSONObject(JSONObject(msg.attachStr).optString("data"))
        val nim = Gson()
        val typeToken: Type = object : TypeToken<CoreGiftReceiveInfo?>() {}.type
        val coreNim: CoreGiftReceiveInfo? =
            nim.fromJson(
                jsonObject.getJSONObject("customData").toString(),
                typeToken
            )
        return coreNim
    } catch (e: java.lang.Exception) {
        return null
    }
}
