/*
 * Decides whether the session user may start a paid call and reloads that user from the server.
 * Affordability combines the user's gift count, sex and free-call fields with the server config.
 * fetchUserInfo's callback validates the reply with checkResponse before replacing the session
 * user. checkResponse shows an error message on each failure path.
 */
package com.synenix.chat.util

import android.content.Context
import com.weltatix.libfunction.beans.User
import com.google.gson.Gson
import com.synenix.xy.application.LokApp
import com.solnovo.R
import app.model2.ServerConfig
import app.network.AppHelper
import org.json.JSONObject
import app.session.UserSessionManager

object UserCallHelper {

    @JvmStatic
    fun isCallAffordable(callPrice: Int): Boolean {
        val user = UserSessionManager.getInstance().user
        // Half the price is enough: 30 gifts against a price of 60 gives 0.5 and passes, but 29
        // fails. A price of 0 gives Infinity and passes, or NaN with 0 gifts and fails.
        val isMyEnough = user.getGiftCount().toFloat() / callPrice >= 0.5
        val canContinue = (user.sex == 2) || isMyEnough
        // The free-call check runs only when the balance and sex tests both fail.
        return canContinue || isFreeCallAvailable()
    }

    @JvmStatic
    fun isFreeCallAvailable(): Boolean {
        val user = UserSessionManager.getInstance().user
        return isFreeCall(user.freeVideo, ServerConfig.current.shareFreeCallSwitch, user.share_free_call_time)
    }

    @JvmStatic
    fun isFreeCall(newUserFreeCall: Int, shareFreeCallSwitch: Int, shareFreeCallTime: Int): Boolean {
        // && binds tighter than ||, so a new-user free call alone suffices; otherwise sharing must
        // be on with time left, e.g. (0, 1, 0) is false.
        return newUserFreeCall == 1
                || shareFreeCallSwitch == 1
                && shareFreeCallTime > 0
    }

    @JvmStatic
    fun fetchUserInfo() {
        AppHelper.get("/app/user/my_info.php", null, ::saveUserInfo)
    }

    private fun saveUserInfo(success: Boolean, res: JSONObject?) {
        if (!checkResponse(success, res)) return
        try {
            // res is non-null here because checkResponse only passes a non-null reply; a parse
            // failure is printed and leaves the session user unchanged.
            val data = res!!.getJSONObject("data")
            val msg = data.getString("msg")
            UserSessionManager.getInstance().user = Gson().fromJson(msg, User::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkResponse(success: Boolean, res: JSONObject?): Boolean {
        return checkResponse(LokApp.getInstance(), success, res)
    }

    // 请求成功、code 为 200 且 data.result 为 1 时才算成功，否则提示错误信息
    fun checkResponse(ctx: Context?, success: Boolean, res: JSONObject?): Boolean {
        if (!success) {
            CommonUtil.showMessage(ctx, ctx?.getString(R.string.network_err))
            return false
        }
        // A null reply gives null and a missing code gives 0, so both fail here; the later res!!
        // relies on this check.
        val code = res?.optInt("code")
        if (code == null || code != 200) {
            CommonUtil.showMessage(ctx, res?.optString("desc", ctx?.getString(R.string.network_err)))
            return false
        }
        val data = res!!.optJSONObject("data")
        if (data != null) {
            val result = data.optInt("result", 0)
            if (result != 1) {
                CommonUtil.showMessage(ctx, res.optString("desc", ctx?.getString(R.string.network_err)))
                return false
            }
        } else {
            CommonUtil.showMessage(ctx, res.optString("desc", ctx?.getString(R.string.network_err)))
            return false
        }
        return true
    }
}
