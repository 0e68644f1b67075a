/*
 * Stores super_free_video_time from a successful reply's data.msg on the session user. Failed or
 * non-200 replies change nothing, while a 200 reply without data or msg sets the value to 0.
 */
package com.synenix.xy.activity

import app.network.HttpClient
import org.json.JSONObject
import app.session.UserSessionManager

class SuperFreeVideoTimeCallback : HttpClient.Listener2<JSONObject> {
    override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
        if (!httpSuccess || obj == null || obj.optInt("code") != 200) {
            return
        }
        val data = if (obj != null) obj.optJSONObject("data") else null
        val msg = if (data != null) data.optJSONObject("msg") else null
        UserSessionManager.getInstance().getUser()
            .super_free_video_time = if (msg != null) msg.optInt("super_free_video_time") else 0
    }
}
