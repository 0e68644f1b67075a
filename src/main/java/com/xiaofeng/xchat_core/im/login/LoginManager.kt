/*
 * Coordinates NIM login state. It caches the account and token in SharedPrefs, fetches a fresh
 * token from the server, and reports whether the SDK is already logged in as a given account.
 * getYXTokenInfo stores any non-empty token under the current uid, and the getLoginInfo overloads
 * return it later. clearInfo wipes the cache, and nimLogout stamps the time that getLoginNeedTime
 * measures from.
 */
package com.xiaofeng.xchat_core.im.login

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.xiaofeng.msgChat.utils.getMyUid
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.IntervalThrottle
import com.xiaofeng.xchat_framework.utils.SharedPrefs
import org.json.JSONObject

/**
 * IM登录控制
 */
object LoginManager {
    /**
     * Throttles token requests made through getYXTokenInfo.
     */
    private val checkClicker = IntervalThrottle()
    private const val NIM_CACHE_ACCOUNT = "NIM_ACCOUNT"
    private const val NIM_CACHE_TOKEN = "NIM_TOKEN"
    private var logoutTime: Long = 0
    /**
     * Read by hasLoginAccount and reset by clearInfo.
     */
    var haveLogin = false

    fun clearInfo() {
        haveLogin = false;
        // Empty strings make both getLoginInfo overloads return null.
        saveLoginInfo("", "")
    }

    /**
     * Returns the cached credentials only when the cached account equals currentUid, so a token
     * saved for a different user is not handed out.
     */
    fun getLoginInfo(currentUid: String): LoginInfo? {
        val account: String? = SharedPrefs.getString(NIM_CACHE_ACCOUNT, "")
        val token: String? = SharedPrefs.getString(NIM_CACHE_TOKEN, "")
        if (!account.isNullOrEmpty() && !token.isNullOrEmpty() && currentUid == account) {
            return LoginInfo(account, token)
        }
        return null
    }

    fun getLoginNeedTime(): Long {
        // Gives the wait left in the 3000 ms window after nimLogout, clamped at 0. For example, a
        // logout at 10000 with the time now 11200 gives 1800. Before any logout, logoutTime is 0
        // and the result is 0.
        val time = logoutTime + 3000 - System.currentTimeMillis()
        return if (time <= 0) {
            0
        } else {
            time
        }
    }

    /**
     * 获取云信Token
     */
    fun getYXTokenInfo(onGet: (String) -> Unit) {
        // When the throttle reports an earlier request within 8000 ms, the callback gets an empty
        // string at once and no request is sent.
        if (checkClicker.isWithinInterval(8 * 1000)) {
            onGet.invoke("")
            return
        }
        val params = CoreParamUtil.getDefaultParam()
        params["uid"] = getMyUid()
        params["ticket"] = CoreImplManager.getCore(
            ICoreAuthCore::class.java
        ).getTicket().toString()
        RxNetClient.getInstance().post(
            UriProvider.getYxToken(),
            params,
            object : RxNetClient.ResponseCallback<JSONObject>() {
                override fun onError(e: Exception) {
                    onGet.invoke("")
                }

                override fun onResponse(response: JSONObject?) {
                    // A null response or a missing data object yields null, which reaches onGet as
                    // an empty string.
                    val string = response?.optJSONObject("data")?.getString("token")
                    //保存登录信息
                    if (!string.isNullOrEmpty()) {
                        // The token is cached under the uid read when the response arrives.
                        saveLoginInfo(getMyUid(), string)
                    }

                    onGet.invoke(string ?: "")
                }
            }
        )
    }

    /**
     * 是否用相同的账号登录
     * true: 登录过并且在线 false: 没有登录或服务器离线
     */
    fun hasLoginAccount(account: String): Boolean {
        val currentAccount = NIMClient.getCurrentAccount()
        val wontAutoLogin = NIMClient.getStatus().wontAutoLogin()
        // All three must hold: the SDK's current account matches, haveLogin is set, and the SDK
        // status does not rule out auto login.
        return currentAccount == account && haveLogin && !wontAutoLogin
    }

    /**
     * 是否登录过其他的账号
     */
    fun loginedButNotAccount(account: String): Boolean {
        val currentAccount = NIMClient.getCurrentAccount()
        // True only when the SDK account is non-empty and differs from account.
        return currentAccount != null && currentAccount.isNotEmpty() && currentAccount != account
    }

    /**
     * 第三方登出
     */
    fun nimLogout() {
        NIMClient.getService(AuthService::class.java).logout()
        // This timestamp starts the wait that getLoginNeedTime reports.
        logoutTime = System.currentTimeMillis()
    }

    fun post() {
    }

    fun saveLoginInfo(account: String, token: String) {
        SharedPrefs.saveString(NIM_CACHE_ACCOUNT, account)
        SharedPrefs.saveString(NIM_CACHE_TOKEN, token)
    }

    /**
     * Unlike the overload that takes currentUid, this returns the cached pair whichever account it
     * belongs to.
     */
    fun getLoginInfo(): LoginInfo? {
        val account: String? = SharedPrefs.getString(NIM_CACHE_ACCOUNT, "")
        val token: String? = SharedPrefs.getString(NIM_CACHE_TOKEN, "")
        if (!account.isNullOrEmpty() && !token.isNullOrEmpty()) {
            return LoginInfo(account, token)
        }
        return null
    }

}
