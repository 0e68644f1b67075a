/*
 * Keeps chat-screen state in one process-wide object: the logged-in user's and the chat partner's
 * Identity, the level thresholds for sending images and voice, and a cached UserInfo for the
 * partner. checkMyAgencyInfo fills mIdentity and the two limits, which iAmAgency and
 * couldSendMedia then read. checkIdentityInfo fills otherIdentity, which chatWithAgency and
 * oneIsAnchor read, and clearCache drops it again. The network methods report through callbacks,
 * so the getters only see server values after the matching request has answered. requestOtherInfo
 * and getAvatarById read user caches first and fall back to the server or the NIM user provider.
 */
package com.xiaofeng.msgChat.session.module

import android.text.SpannableString
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.cache.TeamDataCaches
import com.xiaofeng.msgChat.utils.anyNumToLong
import com.xiaofeng.msgChat.utils.defaultParamsWithTicket
import com.xiaofeng.msgChat.utils.myUid
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.bean.Identity
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.EmptyUtils
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject
import org.json.JSONObject

object ChattingInfoManager {

    // 发送图片语音所需的 等级大小
    var imageVoiceLimit: Int = -1
    /**
     * Both limits start at -1, so before checkMyAgencyInfo answers, any level of 0 or more passes
     * couldSendMedia.
     */
    var imageVoiceCharmLimit: Int = -1
    /**
     * Set only by a successful checkMyAgencyInfo; a failed request leaves the previous value in
     * place.
     */
    var mIdentity: Identity? = null
    /**
     * Set by checkIdentityInfo and reset to null on its error or non-200 reply, and by clearCache.
     */
    var otherIdentity = null as Identity?
    var myName: SpannableString? = null
    private var userNameMap = null as Map<String, SpannableString>?
    var chatUserInfo: UserInfo? = null


    /**
     * False while mIdentity is still null.
     */
    fun iAmAgency() = mIdentity?.isCoinAgency == 1

    fun chatWithAgency() = otherIdentity?.isCoinAgency == 1

    /**
     * True if either side has isAnchor equal to 1; an identity that is still null counts as not an
     * anchor.
     */
    fun oneIsAnchor(): Boolean {
        otherIdentity?.let {
            if (it.isAnchor == 1) {
                return true
            }
        }
        mIdentity?.let {
            if (it.isAnchor == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Resets only the partner's state; mIdentity, the limits and myName survive.
     */
    fun clearCache() {
        otherIdentity = null
        chatUserInfo = null
    }


    /**]
     * 当前登录的 用户 是否可以发送图片和语音
     */
    fun couldSendMedia(): Boolean {
        // Either level being strictly above its own limit is enough. With userLevel 5 and limit 5
        // the user check fails, but charmLevel 3 against a charm limit of 2 passes, so the result
        // is true.
        var couldSend = false
        val cacheLoginUserInfo = CoreImplManager.getCore(IUserCore::class.java).getCacheLoginUserInfo()
        // Missing login info counts as level 0.
        val userLevel = cacheLoginUserInfo?.userLevel ?: 0
        if (userLevel > imageVoiceLimit) {
            couldSend = true
        }
        val charmLevel = cacheLoginUserInfo?.charmLevel ?: 0
        if (charmLevel > imageVoiceCharmLimit) {
            couldSend = true
        }
        return couldSend
    }


    /**
     * uid must parse as a Long, because toLong runs before any lookup; the user-core cache wins
     * over the NIM provider, and "" comes back when neither knows the user.
     */
    fun getAvatarById(uid: String?): String {
        uid ?: return ""
        CoreImplManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(uid.toLong())?.let {
            return it.avatar
        }
        if (NimUIKitManager.getUserInfoProvider() != null) {
            NimUIKitManager.getUserInfoProvider().getUserInfo(uid)?.let {
                it.avatar?.let {
                    return it
                }
            }
        }
        return ""
    }

    /**
     * For Team sessions uid is read as a team id and the team icon is returned; any session type
     * other than P2P and Team yields "".
     */
    fun getAvatarById(uid: String?, sessionType: SessionTypeEnum): String {
        uid ?: return ""
        if (sessionType == SessionTypeEnum.P2P) {
            return getAvatarById(uid)
        } else if (sessionType == SessionTypeEnum.Team) {
            TeamDataCaches.getInstance().getTeamById(uid)?.let {
                return it.icon ?: ""
            }
        }

        return ""
    }

    /**
     * With couldCache true, the method first tries chatUserInfo when its uid matches as a string,
     * then the user-core cache, and only then the server. getInfo is never called on a network
     * error or a non-200 reply.
     */
    fun requestOtherInfo(uid: String,
                         couldCache: Boolean = false,
                         getInfo: (UserInfo) -> Unit) {
        if (couldCache) {
            chatUserInfo?.let {
                if (it.uid.toString() == uid) {
                    getInfo.invoke(it)
                    return
                }
            }

            CoreImplManager.getCore(IUserCore::class.java)?.getCacheUserInfoByUid(uid.anyNumToLong())?.let {
                getInfo.invoke(it)
                return
            }
        }

        val map = CoreParamUtil.getDefaultParam()!!
        map.put("queryUid", uid)
        // The current uid goes under both "uid" and "myUid".
        map.put("uid", CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString())
        map.put("myUid", CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket)

        RxNetClient.getInstance().doGetRequest(UriProvider.getUserInfo(), map,
                object : RxNetClient.ResponseCallback<SafeJsonObject>() {
                    override fun onError(e: Exception) {}
                    override fun onResponse(response: SafeJsonObject?) {
                        if (EmptyUtils.isNotEmpty(response)) {
                            response?.let {
                                // On code 200 the callback gets the new UserInfo before it is
                                // saved to the cache and database, so a later couldCache call can
                                // be answered locally.
                                if (response.optInt("code") == 200) {
                                    it.optJSONObject("data")?.let {
                                        val userInfo = UserInfo(it)
                                        getInfo.invoke(userInfo)
                                        CoreImplManager.getCore(IUserCore::class.java).apply {
                                            saveCache(userInfo.uid, userInfo)
                                            saveDb(userInfo)
                                        }
                                    }

                                }
                            }
                        }
                    }
                })
    }

    /**
     * finish runs only on success; on failure otherIdentity is cleared and the caller hears
     * nothing.
     */
    fun checkIdentityInfo(uid: String, finish: (Identity) -> Unit) {
        val map = CoreParamUtil.getDefaultParam()!!
        map.put("uid", uid)
        map.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket.toString() + "")
        RxNetClient.getInstance().doGetRequest(UriProvider.getAgencyInfo(), map,
                object : RxNetClient.ResponseCallback<JSONObject>() {
                    override fun onError(e: Exception) {
                        otherIdentity = null
                    }

                    override fun onResponse(response: JSONObject?) {
                        val code = response?.optInt("code")
                        if (code == null || code != 200) {
                            otherIdentity = null
                            return
                        }
                        val data = response.optJSONObject("data")
                        otherIdentity = Identity(data)
                        val optLong = data.optLong("timeStamp")
                        // Server time minus local time. For example, a timeStamp of 1000500 and a
                        // local clock of 1000000 store a delta of 500.
                        val detalTime = optLong - System.currentTimeMillis()
                        CoreImplManager.getCore(VersionsCore::class.java).setDeltaServerTime(detalTime)

                        finish.invoke(otherIdentity!!)
                    }
                })
    }

    /**
     * finish is called on every outcome; errors and non-200 replies give Identity(-99) and leave
     * mIdentity and the limits unchanged.
     */
    fun checkMyAgencyInfo(finish: (Identity) -> Unit) {
        val map = CoreParamUtil.getDefaultParam()!!
        map.put("uid", myUid)
        map.put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).ticket.toString() + "")
        RxNetClient.getInstance().doGetRequest(UriProvider.getAgencyInfo(), map,
                object : RxNetClient.ResponseCallback<JSONObject>() {
                    override fun onError(e: Exception) {
                        finish.invoke(Identity(-99))
                    }

                    override fun onResponse(response: JSONObject?) {
                        val code = response?.optInt("code")
                        if (code == null || code != 200) {
                            finish.invoke(Identity(-99))
                            return
                        }

                        val data = response.optJSONObject("data")
                        // optInt yields 0 for a missing key, and a limit of 0 means a level of at
                        // least 1 is needed.
                        imageVoiceLimit = data.optInt("imageVoiceLimit")
                        imageVoiceCharmLimit = data.optInt("imageVoiceCharmLimit")
                        mIdentity = Identity(data)
                        finish.invoke(mIdentity!!)
                    }
                })
    }

    /**
     * Posts a praise with type "1" for likedUid; finish is only ever called with true, and only
     * when the reply code is 200.
     */
    fun follow(uid: String, finish: (Boolean) -> Unit) {
        val map = defaultParamsWithTicket
        map.put("type", "1")
        map.put("likedUid", uid)
        RxNetClient.getInstance().doPostRequest(UriProvider.praise(), map, object : RxNetClient.ResponseCallback<ServiceResult<*>>() {
            override fun onError(e: Exception) {
                e.printStackTrace()
            }

            override fun onResponse(response: ServiceResult<*>?) {
                if (response != null && response.code == 200) {
                    finish.invoke(true)
                }
            }
        })
    }

    /**
     * finish gets the server's Boolean only when data is present; errors are just printed and the
     * callback is skipped.
     */
    fun isLike(uid: String, finish: (Boolean) -> Unit) {
        RxNetClient.getInstance().doGetRequest(UriProvider.isLike(), defaultParamsWithTicket.apply {
            put("isLikeUid", uid)
        }, object : RxNetClient.ResponseCallback<ServiceResult<Boolean>>() {
            override fun onError(e: Exception) {
                e.printStackTrace()
            }

            override fun onResponse(response: ServiceResult<Boolean>?) {
                val serviceResult = response?.data ?: return
                finish.invoke(serviceResult)

            }
        })
    }
}
