/*
 * Handles the server reply to a login log upload: when the reply has code 200 and a data object
 * whose result is 2, it sets LoginLogUploader.disabled; errors and all other replies are ignored.
 */
package com.talvevex.kc.ui.login.activity

import com.talvevex.kc.utils.LoginLogUploader
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import org.json.JSONObject

internal class LoginRecordCallback : RxNetClient.ResponseCallback<JSONObject?>() {
    override fun onError(e: Exception) {}

    override fun onResponse(response: JSONObject?) {
        if (response != null) {
            val jsonObject = response.optJSONObject("data")
            if (response.optInt("code") == 200 && jsonObject != null && jsonObject.optInt("result") == 2) {
                LoginLogUploader.disabled = true
            }
        }
    }
}
