/*
 * Upload callback for a screenshot. On success, if the activity still holds a pending message
 * under its screenshot key, that entry is removed and the uploaded URL is sent with flag 1. On
 * failure the error is logged and the call log is uploaded.
 */
package com.synenix.xy.activity

import android.util.Log
import com.synenix.chat.util.CallUtils
import com.synenix.chat.util.QiniuUploader

class ScreenUploadFileListener(private val activity: VideoChatViewActivity) :
    QiniuUploader.UploadCallback {
    override fun onSuccess(fileUrl: String) {
        if (activity.pendingMessages.containsKey(activity.screenshotKey)) {
            activity.pendingMessages.remove(activity.screenshotKey)
            activity.sendScreenshot(fileUrl, 1)
        }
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
