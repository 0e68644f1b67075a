/*
 * Upload callback that reports a finished screenshot upload to the server. On success it posts the
 * call id, the callee's id and the file URL to the upload_screen endpoint, and
 * ScreenUploadResultCallback handles the reply. On failure it logs the error and uploads the
 * activity's call log, the same as ScreenUploadFileListener.
 */
package com.synenix.xy.activity

import android.util.Log
import com.synenix.chat.util.CallUtils
import com.synenix.chat.util.DebugLog
import com.synenix.chat.util.QiniuUploader
import app.network.AppHelper
import app.network.HttpClient

class ScreenUploadFileListener2(private val activity: VideoChatViewActivity) : QiniuUploader.UploadCallback {
    override fun onSuccess(fileUrl: String) {
        DebugLog.logInfo(
            "pictureupload",
            "=======================> uploadSuccess fileUrl: $fileUrl"
        )
        val params = HttpClient.Params()
        // Both call and its video must be non-null here, or the !! throws.
        params.put("call_id", "" + activity.call!!.getCallId())
        params.put("user_id", activity.call!!.getAVideo().getId())
        params.put("image_url", fileUrl)
        Log.e("aaa", "image_url:$fileUrl")
        AppHelper.postForm("/app/paycall/upload_screen.php", params, ScreenUploadResultCallback(activity))
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
        Log.e(
            "aaa",
            errorCode.toString() + "," + errorMessage
        )
        activity.log("step9: uploadFail errorMessage: $errorMessage   ")
        CallUtils.uploadPayCallLog(if (activity.logBuilder == null) null else activity.logBuilder.toString())
    }
}
