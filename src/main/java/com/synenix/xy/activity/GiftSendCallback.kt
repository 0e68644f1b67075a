/*
 * Handles the server reply to sending a gift during a video call. The loading indicator is hidden
 * first. A network failure shows a network error. Any reply that is not code 200 with data.result
 * 1 or 3 shows the reply's desc. On result 1 it updates shared state in this order: the first-gift
 * record, the effect queue, the session user's gift balance, the present income label, the present
 * manager, the panel's balance and stock, the logger, and finally a banner message to the gift
 * handler. Result 3 shows desc through the activity's error display.
 */
package com.synenix.xy.activity

import android.text.TextUtils
import com.synenix.xy.present.bean.Present
import com.synenix.xy.present.bean.Trumpet
import com.synenix.chat.util.CommonUtil
import com.synenix.chat.util.FirstGiftManager
import com.synenix.chat.util.NumberUtil
import com.synenix.chat.util.PresentEffectQueue
import com.solnovo.R
import app.network.HttpClient
import org.json.JSONObject
import app.session.UserSessionManager

/**
 * count is the balance before sending and giftValue is the cost; their difference becomes the
 * user's new balance.
 */
class GiftSendCallback(
    private val activity: VideoChatViewActivity,
    private val present: Present,
    private val count: Int,
    private val giftValue: Int
) : HttpClient.Listener2<JSONObject> {
    override fun onResult(httpSuccess: Boolean, obj: JSONObject?) {
        activity.setLoadingVisible(false)
        if (!httpSuccess) {
            CommonUtil.showMessage(activity, activity.resources.getString(R.string.network_err))
            return
        }
        if (obj != null && obj.optInt("code") == 200) {
            val dataObj = if (obj != null) obj.optJSONObject("data") else null
            if (dataObj != null) {
                val result = dataObj.optInt("result")
                if (result == 1) {
                    // Records the callee's id as having received a gift; the !! calls throw if the
                    // call or its video is null.
                    FirstGiftManager.getInstance()
                        .add("" + activity.call!!.aVideo!!.id)
                    PresentEffectQueue.getInstance()
                        .enqueue(present, activity.svga_super_gift, activity)
                    // The new balance is worked out locally, not read from the reply: for example,
                    // count 500 and giftValue 120 leave 380.
                    UserSessionManager.getInstance().getUser().setGiftCount(count - giftValue)
                    activity.presentIncome = activity.presentIncome + giftValue
                    // Totals below 10000 are shown as the raw number. From 10000 up, the total
                    // goes through NumberUtil.formatCount with the ten-thousand string, so 9999 is
                    // shown as is but 10000 is formatted.
                    if (activity.presentIncome < 10000L) {
                        activity.tv_present_income.text =
                            activity.getString(R.string.text_present_gold, "" + activity.presentIncome)
                    }else {
                        activity.tv_present_income.text =
                            activity.getString(
                                R.string.text_present_ten_thousand_gold,
                                NumberUtil.formatCount(activity.presentIncome)
                            )
                    }
                    if (activity.presentManager != null) {
                        activity.presentManager!!.enqueue(present)
                    }
                    activity.panel.setBalance(UserSessionManager.getInstance().getUser().getGiftCount())
                    activity.logger.addPresent(
                        UserSessionManager.getInstance().getUser().name,
                        present
                    )
                    activity.panel.decrementGift(present)
                    if (activity.giftHandler != null) {
                        val msg = activity.giftHandler!!.obtainMessage()
                        val trumpet = Trumpet()
                        trumpet.setCount("" + present.count)
                        trumpet.setPresent(present.name)
                        trumpet.setSender(UserSessionManager.getInstance().getUser().nickName)
                        var name: String? = ""
                        // The banner names the receiver by the remark when one is set, otherwise
                        // by the callee's name.
                        if (!TextUtils.isEmpty(activity.call!!.aVideo!!.remarks)) {
                            name = activity.call!!.aVideo!!.remarks
                        } else {
                            name = activity.call!!.aVideo!!.name
                        }
                        trumpet.setReceiver(name)
                        msg.obj = trumpet
                        // Message code handled by the activity to show the gift banner
                        msg.what = 4386
                        activity.giftHandler!!.sendMessage(msg)
                    }
                    return
                } else if (result == 3) {
                    activity.showErrorMessage(
                        if (obj != null) obj.optString(
                            "desc",
                            activity.resources.getString(R.string.network_err)
                        ) else ""
                    )
                    return
                }
            }
        }
        // Reached for non-200 replies, missing data and result values other than 1 and 3; with a
        // null obj the message text is null.
        CommonUtil.showMessage(
            activity,
            if (obj != null) obj.optString("desc", activity.resources.getString(R.string.network_err)) else null
        )
    }
}
