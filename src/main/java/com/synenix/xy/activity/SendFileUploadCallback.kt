/*
 * Upload callback for a chat file. On success it posts the file URL with the sender and receiver
 * ids and the session id. It also sends content type 2 and the duration as audio_time to
 * send_file_msg, and SendFileResultCallback, given the same duration, handles the reply. On
 * failure it logs and clears the upload loading flag.
 */
package com.synenix.xy.activity

import android.util.Log
import chatsession.SessionIdProvider
import com.synenix.chat.util.QiniuUploader
import app.network.AppHelper
import app.network.HttpClient
import app.session.UserSessionManager

class SendFileUploadCallback(private val activity: ChatActivity, private val duration: Long) :
    QiniuUploader.UploadCallback {
    override fun onSuccess(fileUrl: String) {
        val params = HttpClient.Params()
        params.put("uid", "" + UserSessionManager.getInstance().getUser().id)
        params.put("user_id", "" + activity.chatUser!!.mId)
        params.put("session_id", SessionIdProvider.getSessionId())
        params.put("content_type", "2")
        params.put("file_url", fileUrl)
        params.put("audio_time", "" + duration)
        AppHelper.postForm(
            "/app/mailbox/send_file_msg.php",
            params,
            SendFileResultCallback(activity, duration)
        )
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
        Log.e(
            "aaa",
            "$errorCode,$errorMessage"
        )
        activity.upLoadLoadingState.loading.postValue(false)
    }
}
