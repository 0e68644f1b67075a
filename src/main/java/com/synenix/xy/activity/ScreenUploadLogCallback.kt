/*
 * HTTP callback that only logs the screen upload reply under the faceU tag; any exception from
 * logging is caught and printed.
 */
package com.synenix.xy.activity

import com.synenix.chat.util.DebugLog
import app.network.HttpClient
import org.json.JSONObject

class ScreenUploadLogCallback : HttpClient.Listener2<JSONObject> {
    override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
        try {
            DebugLog.logInfo(
                "faceU",
                "=======================> UPLOAD_SCREEN---->$obj"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
