/*
 * Handles the reply to loading the present list and opens the gift panel from it. The loading
 * dialog is dismissed first, and a network failure shows a network error. Any reply lacking code
 * 200, data.result 1 and a non-empty parsed msg array falls through to showing desc. On success,
 * the parsed list is wrapped in a PresentData stored on the activity. The panel is then configured
 * for the user's sex, given the activity as its item click listener, and shown.
 */
package com.synenix.xy.activity

import android.util.Log
import com.synenix.xy.application.LokApp
import com.synenix.xy.present.widget.PresentPanel
import com.synenix.chat.util.AppPreferences
import com.synenix.chat.util.CommonUtil
import com.synenix.chat.util.DebugLog
import paydialog.LoadingDialog
import com.solnovo.R
import app.network.HttpClient
import org.json.JSONObject
import app.present.PresentData
import app.session.UserSessionManager

class PresentListCallback(private val loadingDialog: LoadingDialog, private val activity: ChatActivity) : HttpClient.Listener2<JSONObject> {
    override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
        DebugLog.logInfo(
            "aaa",
            "PRESENT_LIST:$obj"
        )
        loadingDialog.dismiss()
        if (!httpSuccess) {
            CommonUtil.showMessage(activity, activity.resources.getString(R.string.network_err))
            return
        }
        if (obj != null && obj.optInt("code") == 200) {
            var jsonObject = obj.optJSONObject("data")
            if (jsonObject != null) {
                val result = jsonObject.optInt("result")
                if (result == 1) {
                    var jsonArray = jsonObject.optJSONArray("msg")
                    if (jsonArray != null) {
                        Log.d(
                            "*-*-",
                            "onHttpListener: " + System.currentTimeMillis()
                        )
                        // parsePresentList may return null or an empty list; both lead to the desc
                        // message at the end.
                        val dataList =
                            activity.parsePresentList(jsonArray)
                        if (dataList != null && dataList.size > 0) {
                            activity.presentData = PresentData(activity, dataList)
                            // Users with sex 1 only get setData. All others get setup in FEMALE
                            // mode with the IM user id and a "want" label chosen by the Arabic
                            // language preference.
                            if (UserSessionManager.getInstance()
                                    .getUser().sex == 1
                            ) {
                                activity.panel.setArabLanguage(AppPreferences.getInstance().isArabLanguage())
                                activity.panel.setData(activity.presentData)
                            } else {
                                activity.panel.setArabLanguage(AppPreferences.getInstance().isArabLanguage())
                                activity.panel.setup(
                                    activity.presentData,
                                    PresentPanel.UserMode.FEMALE,
                                    LokApp.getInstance().imManager.userId,
                                    activity.getString(if (AppPreferences.getInstance().isArabLanguage()) R.string.want_arab else R.string.want)
                                )
                            }
                            activity.panel.setOnItemClickListener(activity)
                            activity.showPresentPanel()
                            Log.d(
                                "*-*-",
                                "onHttpListener: " + System.currentTimeMillis()
                            )
                            // Returning here skips the error message at the end.
                            return
                        }
                    }
                }
            }
        }
        // desc is read without a fallback, so a reply with no desc yields an empty message text.
        CommonUtil.showMessage(activity, if (obj != null) obj.optString("desc") else null)
    }
}
