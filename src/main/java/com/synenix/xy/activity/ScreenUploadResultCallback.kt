/*
 * Handles the upload_screen reply. It appends the reply to the activity's log, uploads the
 * accumulated call log (or null without a log builder), then logs the reply. httpSuccess is not
 * checked, so this also runs on failures.
 */
package com.synenix.xy.activity

import android.util.Log
import com.synenix.chat.util.CallUtils
import app.network.HttpClient
import org.json.JSONObject

class ScreenUploadResultCallback(private val activity: VideoChatViewActivity) :
    HttpClient.Listener2<JSONObject> {
    override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
        activity.log("step15: obj: $obj   ")
        CallUtils.uploadPayCallLog(if (activity.logBuilder == null) null else activity.logBuilder.toString())
        try {
            Log.e(
                "pictureupload",
                "=======================> UPLOAD_SCREEN---->$obj"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
