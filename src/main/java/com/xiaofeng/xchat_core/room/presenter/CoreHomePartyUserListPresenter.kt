/*
 * Fills a room user list view from two sources. One is paged server queries of online or invitable
 * users; the other is the local list of on-mic members, enriched with invitation expiry times from
 * the server. Paged requests read and advance the shared page counter, so each call fetches the
 * next page. The latest expiry window from a successful paged response is stored in the
 * companion's inviteTime, which is shared by all instances. toOnLineMember converts local chat
 * room member records into the OnLineMember type that both paths deliver to the view.
 */
package com.xiaofeng.xchat_core.room.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xiaofeng.msgChat.utils.defaultParamsWithTicket
import com.xiaofeng.msgChat.utils.myUid
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember
import com.xiaofeng.xchat_core.bean.OnLineMember
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.room.model.CoreHomePartyUserListModel
import com.xiaofeng.xchat_core.room.view.ICoreHomePartyUserListView
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_core.utils.LiveSubscriber
import com.xiaofeng.xchat_framework.base.BaseViewModel
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import org.json.JSONObject

/**
 * 房间在线用户及上麦用户列表
 */
class CoreHomePartyUserListPresenter : BaseViewModel<ICoreHomePartyUserListView>() {

    /**
     * Next page number to request; requestOnLineUsers sends it and then increments it, so setting
     * it back to 1 restarts paging from the first page.
     */
    @JvmField
    var page = 1
    private val mHomePartyUserListMode: CoreHomePartyUserListModel = CoreHomePartyUserListModel()
    private val mGson = Gson()

    companion object {
        // Expiry window, defaulting to 300; each successful paged response overwrites it.
        var inviteTime = 300L
    }

    /**
     * 分页请求房间在线用户或可邀请用户
     */
    fun requestOnLineUsers(dataType: Int, content: String, type: Int) {

        // 1.构建请求参数
        val json = CoreParamUtil.getDefaultParam()!!.apply {
            put("myUid", myUid)
            put("ticket", CoreImplManager.getCore(ICoreAuthCore::class.java).getTicket())
            // type and roomId are sent as strings, concatenated onto an empty string.
            put("type", "" + type)
            put("searchText", content) //搜索的内容
            put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId())
            // Post-increment: the first call sends pageNum 1 and leaves page at 2.
            put("pageNum", "" + page++)
        }
        // 2.根据参数类型确定请求的 URI
        val uri = if (dataType == 1) {
            UriProvider.getOnLineUsers()
        } else {
            UriProvider.getInvitableUsers()
        }
        // 3.发送网络请求
        RxNetClient.getInstance().request(uri, json, object : RxNetClient.ResponseCallback<JSONObject>() {
            override fun onError(e: Exception) {
                // page already holds the value after the increment here, e.g. a failed request for
                // page 1 reports 2.
                mvpView?.onRequestChatMemberByPageFail("Network exception", page)
            }

            override fun onResponse(response: JSONObject?) {
                var list: List<OnLineMember>? = null
                var resultMsg: String? = null

                if (response != null && response.optInt("code") == 200) {
                    // page is 2 only when the answered request was pageNum 1, so this event fires
                    // once per restart of paging.
                    if (page == 2) {
                        LiveSubscriber.post("ALL_USER_SIZE", "")
                    }
                    val data = response.optJSONObject("data")
                    val listStr = data?.optString("list")
                    // A missing data object gives 300, while data without the key gives 0 through
                    // optLong.
                    inviteTime = if (data == null) 300L else data.optLong("inviteMicExpireTime")
                    try {
                        val type = object : TypeToken<List<OnLineMember>>() {}.type
                        // Gson returns null for an empty string, and malformed JSON is caught and
                        // logged; either way the view receives an empty list below.
                        list = mGson.fromJson(listStr ?: "", type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mvpView?.onRequestChatMemberByPageSuccess(list ?: ArrayList(), page)
                } else {
                    // A null response yields a null message; a response without errmsg yields
                    // "Network exception".
                    resultMsg = response?.optString("errmsg", "Network exception")
                    mvpView?.onRequestChatMemberByPageFail(resultMsg, page)
                }
            }
        })
    }

    /**
     * 获取上麦用户
     */
    fun requestOnMicUsers() {
        // Starts from the local on-mic members rather than a server query, so there is no paging
        // here.
        val list = AvRoomDataManager.get().getAllMembersOnMic().mapNotNull { member ->
            toOnLineMember(member)
        }

        val onlineList: List<OnLineMember> = list
            .filter { it.uid.toString() != myUid && !AvRoomDataManager.get().isRoomOwner(it.uid) }

        val params = defaultParamsWithTicket.apply {
            // Sends the remaining uids comma-joined, e.g. "101,205".
            put("uids", onlineList.map { it.uid }.joinToString(","))
            put("roomId", AvRoomDataManager.get().getRoomInfo().getRoomId().toString())
        }

        // The server is queried only when at least one member remains; otherwise the empty list
        // goes straight to the view.
        if (onlineList.isNotEmpty() ) {
            // 有上麦用户，再请求邀约时间
            RxNetClient.getInstance().request(UriProvider.requestMicInviteTime(), params, object : RxNetClient.ResponseCallback<JSONObject>() {
                // On error the view receives no callback at all.
                override fun onError(e: Exception?) {
                    // 出错时不做处理
                }

                override fun onResponse(response: JSONObject?) {
                    val dataJson: JSONObject? = response?.optJSONObject("data")
                    val inviteExpireListJson: JSONObject? = dataJson?.optJSONObject("inviteExpireList")
                    // Null data gives 300, while data missing the key gives 0, which clamps every
                    // member to 0 below.
                    val defaultInviteTime: Long = dataJson?.optLong("inviteMicExpireTime") ?: 300L

                    for (member in onlineList) {
                        // A positive server time replaces the member's local value; the result is
                        // then clamped to the range 0 to defaultInviteTime. For example, local 500
                        // with no server entry and a default of 300 ends as 300.
                        val time: Long = inviteExpireListJson?.optLong(member.uid.toString()) ?: 0L
                        if (time > 0) {
                            member.expireInviteTime = time
                        }
                        if (member.expireInviteTime < 0) {
                            member.expireInviteTime = 0
                        }
                        if (member.expireInviteTime > defaultInviteTime) {
                            member.expireInviteTime = defaultInviteTime
                        }
                    }

                    // 更新到 Mvp 回调
                    mMvpView?.onRequestChatMemberByPageSuccess(onlineList, 1)
                }
            })
        } else {
            // 没有上麦用户，直接显示空列表
            mMvpView?.onRequestChatMemberByPageSuccess(onlineList, 1)
        }
    }

    /**
     * 转换成在线成员对象
     */
    fun toOnLineMember(member: CoreIMChatRoomMember): OnLineMember {
        return OnLineMember().apply {
            uid = member.uid
            erbanNo = member.erban_no.toInt()
            nick = member.nick
            avatar = member.avatar
            userLevel = member.experLevel
            charmLevel = member.charmLevel
            gender = member.gender
            nobleId = member.noble_id
            nobleName = member.noble_name
            headwearId = member.headwear_id
            colorNameId = member.colorNameId
            carId = member.car_id
            isNewUser = member.is_new_user
            entranceFloatId = member.entranceFloatId.toInt()
            bubbleId = member.bubbleId.toInt()
            isOnline = member.isIs_online
            // Hard-coded false, independent of the source record.
            isCreator = false
            isRoomManager = member.isIs_room_manager
            isMute = member.isMsgMute
            isBanVoice = member.isBanVoice
            isBlackList = member.isIs_black_list
            enterTime = member.enter_time
            isSuperAdmin = member.isIs_super_admin
            cpId = member.cp_id
            cpUid = member.cp_uid
            cpNick = member.cp_nick
            cpAvatar = member.cp_avatar
            cpLevel = member.cp_level
            tagIds = member.tag_ids
            memberState = member.memberState
            // onMic is true only when is_close_mic equals 0.
            onMic = member.is_close_mic == 0
            score = member.score
            expireInviteTime = member.expire_invite_time
            userBadge = member.user_badge
            clanId = member.clanId
            clanLevel = member.clanLevel
            clanBadgeName = member.clanBadgeName
            clanMemberLevel = member.clanMemberLevel
        }
    }
}
