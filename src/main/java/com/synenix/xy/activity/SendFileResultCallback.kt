/*
 * Handles the reply to sending a file message in chat. The upload loading flag is cleared first,
 * then activity.checkHttpResult decides whether to go on. On code 200 with data.result 1, it
 * reports success and copies gift count, chat key and chat coin from data.msg into the session
 * user, then saves it. It then calls onSendFileDone; any other reply shows desc.
 */
package com.synenix.xy.activity

import com.synenix.chat.util.CommonUtil
import app.network.HttpClient
import org.json.JSONObject
import app.session.UserSessionManager

class SendFileResultCallback(private val activity: ChatActivity, private val duration: Long) :
    HttpClient.Listener2<JSONObject> {
    override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
        // LiveData.postValue lets the flag be cleared from any thread.
        activity.upLoadLoadingState.loading.postValue(false)
        if (!activity.checkHttpResult(httpSuccess, obj)) {
            return
        }
        if (httpSuccess && obj != null && obj.optInt("code") == 200) {
            val jsonObject = obj.optJSONObject("data")
            if (jsonObject != null) {
                // A missing result reads as -1, which the message below shows as "desc, result:
                // -1"; when data itself is missing, the message ends in "result: null".
                val result = jsonObject.optInt("result", -1)
                if (result == 1) {
                    activity.onSendFileSuccess(duration)
                    val msgObject = jsonObject.optJSONObject("msg")
                    if (msgObject != null) {
                        val giftCount = msgObject.optInt("gift_count")
                        UserSessionManager.getInstance().getUser().setGiftCount(giftCount)
                        val chat_key: Int = msgObject.optInt("chat_key")
                        UserSessionManager.getInstance().getUser().chat_key = chat_key
                        var chat_coin = msgObject.optString("chat_coin")
                        UserSessionManager.getInstance().getUser().chat_coin = chat_coin
                        UserSessionManager.getInstance().save()
                    }
                    activity.onSendFileDone()
                    return
                }
            }
            CommonUtil.showMessage(
                activity,
                obj.optString("desc") + ", result: " + jsonObject?.optInt("result", -1)
            )
            return
        }
        CommonUtil.showMessage(
            activity,
            if (obj != null) obj.optString("desc") else null
        )
    }
}
