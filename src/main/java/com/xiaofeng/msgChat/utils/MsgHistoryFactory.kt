/*
 * Ties the NIM SDK message services to the app's own HTTP endpoints for chat history. It loads
 * recent contacts from the local store or the cloud, logging in again first when needed. It
 * applies server-side deletion records to contacts and messages, pins and unpins contacts, deletes
 * contacts and single messages, and recognises family teams from their extServer JSON. All shared
 * state lives in this object (sessionId, sendMode, msgIdsToDelete, piningContacts, unPlayedGift).
 * The order of calls matters: init or getDeleteMsgList resets msgIdsToDelete before filterMsg,
 * updateRemoteMsg or putCloud2Local consume it, and initPinContacts must fill piningContacts
 * before sortRecentContacts or appendPinContact read it.
 */
package com.xiaofeng.msgChat.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.model.Team
import com.xiaofeng.msgChat.cache.TeamDataCaches
import com.xiaofeng.msgChat.model.DeleteNIMMsg
import com.xiaofeng.msgChat.recent.RecentContactsTFragment
import com.xiaofeng.msgChat.session.constant.CoreGiftReceiveEvent
import com.xiaofeng.msgChat.session.module.ChattingInfoManager
import com.xiaofeng.msgChat.session.viewholder.GiftMsgViewHolder
import com.xiaofeng.msgChat.session.viewholder.MsgVHolderFactory
import com.xiaofeng.msgChat.session.viewholder.getGiftCoreInMsg
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.UriProvider
import com.xiaofeng.xchat_core.auth.ICoreAuthCore
import com.xiaofeng.xchat_core.im.login.LoginManager
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.VersionsCore
import com.xiaofeng.xchat_core.utils.CoreParamUtil
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient
import com.xiaofeng.xchat_framework.utils.AppUtil
import app.config.AppEnvironment
import org.json.JSONArray
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

object MsgHistoryFactory {
    /**
     * Builds an empty P2P message at time 0 to serve as a query anchor. A null, empty or
     * one-character id falls back to the current sessionId, so anchor("7") anchors on sessionId.
     */
    private fun anchor(id: String? = ""): IMMessage {
        val anchorId = if (id.isNullOrEmpty() || id.length < 2) sessionId else id
        return MessageBuilder.createEmptyMessage(anchorId, SessionTypeEnum.P2P, 0)
    }

    /**
     * Creates a local placeholder recent contact for uid, stamped with the current device time.
     * Its tag carries the pin sort value.
     */
    private fun createContact(uid: Long, tag: Long): RecentContact {
        return NIMClient.getService(MsgService::class.java).createEmptyRecentContact(uid.toString(), SessionTypeEnum.P2P, tag, System.currentTimeMillis(), true, false)
    }

    /**
     * uidStr is a comma-separated list of uids. Each uid has its recent contact removed and its
     * local history cleared. The server is then told about the deletion with type "1", which is
     * also the type used for whole-session records in getFilterContact, and with time as the
     * messageTime. An exception is only printed, and any local deletions already done stay done.
     */
    fun deleteContact(uidStr: String?, time: String, finishLocal: (() -> Unit)?, msgRes: Int = 0) {
        if (uidStr.isNullOrEmpty()) {
            AppUtil.showToastRes(R.string.please_select_contacts)
        } else {
            try {
                val uids = uidStr.split(",")
                for (uid in uids) {
                    NIMClient.getService(MsgService::class.java).deleteRecentContact2(uid, SessionTypeEnum.P2P)
                    NIMClient.getService(MsgService::class.java).clearChattingHistory(uid, SessionTypeEnum.P2P)
                }

                // Runs right after the local deletion and before the network request, so the
                // caller's UI update does not wait on, or depend on, the server's answer.
                finishLocal?.invoke()

                val params: MutableMap<String, String> =
                    CoreParamUtil.getDefaultParam()
                params["ticket"] =
                    CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
                params["uid"] =
                    CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
                params["session"] = uidStr
                params["type"] = "1"
                params["messageTime"] = time

                RxNetClient.getInstance().doPost(
                    UriProvider.submitDeleteChat(), params,
                    DeleteContactCallback(msgRes)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun filterValidContacts(contacts: List<RecentContact?>?): List<RecentContact> {
        if (contacts.isNullOrEmpty()) return emptyList()

        val list = mutableListOf<RecentContact>()
        contacts
            .mapNotNull {
                when (it?.sessionType) {
                    SessionTypeEnum.P2P -> it
                    SessionTypeEnum.Team -> {
                        val team =
                            TeamDataCaches.getInstance().getTeamById(it!!.contactId)
                        if (isFamilyTeam(team) && (!TextUtils.isEmpty(it.recentMessageId) || !TextUtils.isEmpty(it.fromAccount))) it else {
                            if (it.unreadCount > 0) NIMClient.getService(MsgService::class.java)
                                .clearUnreadCount(it.contactId, SessionTypeEnum.Team)
                            null
                        }
                    }

                    else -> null
                }
            }
            .let {
                list.addAll(it)
            }

        return list
    }

    /**
     * Returns null when the team has no ext, when the ext does not parse, or when clanId cannot be
     * read as a Long.
     */
    private fun getExtClanId(team: Team?): Long? {
        return try {
            val extServer = parseExt(team)
            extServer?.getLong("clanId")
        } catch (e: Exception) {
            null
        }
    }

    private fun getExtType(team: Team?): Int? {
        return try {
            val extServer = parseExt(team)
            extServer?.getInteger("type")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Yields 0 both for non-family teams and for family teams whose ext has no clanId.
     */
    @JvmStatic
    fun getFamilyId(team: Team?): Long {
        return if (!isFamilyTeam(team)) 0 else getExtClanId(team) ?: 0
    }

    @JvmStatic
    fun getFamilyId(teamId: String?): Long {
        // A null or empty id returns 0 without touching the team cache.
        teamId ?: return 0
        if (teamId.isEmpty()) return 0
        return getFamilyId(TeamDataCaches.getInstance().getTeamById(teamId))
    }

    @JvmStatic
    fun getFamilyTeams(): List<Team> {
        return TeamDataCaches.getInstance().allTeams.filter { isFamilyTeam(it) }
    }

    /**
     * Asks the server for session deletion records covering the window from the oldest contact's
     * time up to the current server time. The callback receives success and a mutable copy of
     * contacts. An empty or null list calls success with an empty list at once and sends no
     * request.
     */
    internal fun getFilterContact(
        contacts: List<RecentContact>?,
        success: (List<RecentContact>) -> Unit
    ) {
        if (contacts.isNullOrEmpty()) return success.invoke(mutableListOf())
        val params: MutableMap<String, String?> = CoreParamUtil.getDefaultParam()
        params["ticket"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        params["uid"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
        params["type"] = "1"
        // The window starts at the smallest contact time, so contacts at times 1000, 500 and 800
        // give startTime 500.
        params["startTime"] = getMinTime(contacts).toString()
        params["endTime"] = getServerTimeSave().toString()
        logDebug("删除时间", "[${params["startTime"]},${params["endTime"]}]")

        RxNetClient.getInstance().doGet(
            UriProvider.getDeleteList(), params,
            GetFilterContactCallback(success, contacts.toMutableList())
        )
    }

    /**
     * Linear scan for the smallest time. It returns -1 for an empty list, which getFilterContact
     * never passes.
     */
    private fun getMinTime(contacts: List<RecentContact>): Long {
        if (contacts.isEmpty()) return -1
        var min = contacts[0].time
        contacts.forEach {
            if (it.time < min) min = it.time
        }
        return min
    }


    private fun getOneDayAgo(): Long {
        // 24 * 3600000 = 86,400,000 ms, one day, which still fits in an Int before being
        // subtracted from the Long server time.
        return getServerTimeSave() - 24 * 3600000
    }

    /**
     * Server time from VersionsCore. Every time window in this object is measured from it rather
     * than from the device clock.
     */
    private fun getServerTimeSave() =
        CoreImplManager.getCore(VersionsCore::class.java).serverTime


    var numOfHours: Int = 99

    /**
     * When NIM is already connecting, logging in, logged in or syncing, the cloud session list is
     * queried directly. Otherwise a fresh token is fetched and used to log in, and getContact is
     * handed to the login callback to run afterwards. An empty token, or an exception from the
     * query, reports an empty list with true.
     */
    internal fun initContactFromCloud(success: (List<RecentContact>, Boolean) -> Unit) {
        val getContact = fun() {
            try {
                // The session limit is 20 when the test app is installed and 60 otherwise.
                val count = if (AppEnvironment.isTestAppInstalled()) 20 else 60
                NIMClient.getService(MsgService::class.java).queryMySessionList(
                    0, getServerTimeSave(), 1, count, 1
                )
                    .setCallback(
                        CloudSessionCallback(success)
                    )
            } catch (e: Exception) {
                success.invoke(mutableListOf(), true)
                NimLogUtil.upload(errorContactTag, "加载云端信息方法initContactFromCloud异常：异常信息 ${e.message ?: ""} 方法是 queryMySessionList(0, CoreImplManager.getCore(VersionsCore::class.java).serverTime, 1, 60, 1)")
            }
        }


        val status = NIMClient.getStatus()
        val shouldReLog = shouldReLog(status)
        if (!shouldReLog) {
            getContact()
        } else {
            // Records the uid and the unexpected status before the relogin attempt.
            errorInfo4Login =
                getMyUid().toString() + " 检测到未登录 NIMClient.getStatus = ${NIMClient.getStatus()} 尝试重登 \n"
            LoginManager.getYXTokenInfo { token ->
                return@getYXTokenInfo if (token.isEmpty()) {
                    success(mutableListOf(), true)
                } else {
                    val loginInfo = LoginInfo(getMyUid().toString(), token)
                    NIMClient.getService(AuthService::class.java)
                        .login(loginInfo)
                        .setCallback(InitContactLoginCallback(getContact, success, Ref.ObjectRef<LoginInfo?>().also { it.element = loginInfo }))
                }
            }
        }
    }

    /**
     * Current chat peer id. It is the fallback for anchor and appears in the history log line. It
     * stays "0" until init is called.
     */
    var sessionId = "0"
    /**
     * Call when entering a chat. It clears the last send time and gives the new session a fresh,
     * empty list of message ids to hide.
     */
    fun init(cId: String) {
        lastSendTime = -1
        sessionId = cId
        msgIdsToDelete = mutableListOf()
    }

    /**
     * Set by initSendModel to -1, 2, -3 or 4. It stays 0 until that runs.
     */
    var sendMode: Int = 0
    var autoRefreshTime = 2
    /**
     * -1 means nothing has been sent yet; init resets it.
     */
    var lastSendTime = -1L

    /**
     * Does not reorder the list. It drops nulls and rewrites tags in place on the same contact
     * objects. Secretary accounts get the highest possible tag. Any contact found in
     * piningContacts gets that pin's sort value and is written back through saveContact.
     */
    fun List<RecentContact?>?.sortRecentContacts(isCloud: Boolean = false): List<RecentContact> {
        if (this == null || this.isEmpty()) return emptyList()
        return this.filterNotNull().apply {
            forEach {
                if (isSecretary(it.contactId)) it.tag = Int.MAX_VALUE.toLong()        //助手显示在最顶部
                else piningContacts?.forEach { pair ->
                    if (pair.first.toString() == it.contactId) {
                        it.tag = pair.second
                        saveContact(it)
                    }
                }
            }
        }
    }

    /**
     * Clears errorCode before either path. forceCloud skips the local recent-contact query and
     * goes straight to the cloud path with its relogin handling.
     */
    fun initContacts(forceCloud: Boolean = false, success: (List<RecentContact>, Boolean) -> Unit) {
        errorCode = ""
        if (forceCloud) initContactFromCloud(success) else {
            NIMClient.getService(MsgService::class.java).queryRecentContacts(MsgTypeEnum.notification)
                .setCallback(
                    InitContactsCallback(success)
                )
        }
    }


    /**
     * The window length comes from the identity's time. It defaults to 120 hours when absent and
     * becomes 48 when that time is 0 or negative. Up to 100 older messages are pulled from
     * lastAnchor back to toTime, and the hours value travels to the callback in a Ref.
     */
    private fun initMsgNumOfHours(id: String?) {
        var hours = ChattingInfoManager.mIdentity?.time?.toFloat() ?: 120f        //默认120小时
        if (hours <= 0) hours = 48f
        val toTime = getXHoursAgoTimestamp(hours)

        val anchor = lastAnchor(id)
        ("anchor.session=${sessionId},anchor.time=${anchor.time}," +
                "toTime=$toTime,").logD()

        NIMClient.getService(MsgService::class.java).pullMessageHistoryEx(
            anchor, toTime, 100, QueryDirectionEnum.QUERY_OLD, false
        ).setCallback(
            InitMsgNumOfHoursCallback(Ref.FloatRef().also { it.element = hours })
        )
    }

    /**
     * Branches are checked in order and the first match wins. An agency gets -1 and an async query
     * for up to 100 messages from the last day. Chatting with an agency gives 2. When one side is
     * an anchor the mode is -3 and the hour-window pull runs. Everyone else gets 4. The async
     * results are handled only inside the callbacks.
     */
    fun initSendModel(id: String = "") {
        when {
            ChattingInfoManager.iAmAgency() -> {
                sendMode = -1
                val time = getOneDayAgo()
                NIMClient.getService(MsgService::class.java).queryMessageListExTime(
                    lastAnchor(id), time, QueryDirectionEnum.QUERY_OLD, 100
                ).setCallback(
                    InitSendModelCallback()
                )
            }

            ChattingInfoManager.chatWithAgency() -> {
                sendMode = 2
            }

            ChattingInfoManager.oneIsAnchor() -> {
                sendMode = -3
                initMsgNumOfHours(id)
            }

            else -> {
                sendMode = 4
            }
        }
        "sendMode = $sendMode ！".toastDebug()
    }

    /**
     * Empty P2P message stamped 3 * 3600000 = 10,800,000 ms (three hours) past server time, so
     * QUERY_OLD pulls start later than any message already sent. A null id becomes an empty
     * session id.
     */
    private fun lastAnchor(id: String? = ""): IMMessage {
        return MessageBuilder.createEmptyMessage(id ?: "", SessionTypeEnum.P2P, getServerTimeSave() + 3 * 3600000)
    }


    /**
     * Builds a text message in the fromAccount session and stores it locally with fromAccount as
     * sender. Nothing is sent to the server.
     */
    fun insertMsg(text: String, fromAccount: String) {
        val textMessage = MessageBuilder.createTextMessage(fromAccount, SessionTypeEnum.P2P, text)
        val service = NIMClient.getService(MsgService::class.java)
        service.insertLocalMessage(textMessage, fromAccount)
    }


    /**
     * True for every status outside the four in-progress or logged-in states. For example, UNLOGIN
     * or KICKOUT triggers a relogin.
     */
    private fun shouldReLog(status: StatusCode) = status != StatusCode.CONNECTING &&
            status != StatusCode.LOGINING && status != StatusCode.LOGINED && status != StatusCode.SYNCING


    /**
     * Non-positive ids return without a request. The home-page info request sends both uid and
     * myUid as the current user, and the callback passes a room uid to getRoomUid.
     */
    fun getWhereUser(userId: Long, getRoomUid: (Long) -> Unit) {
        if (userId <= 0L) return
        val mParams = CoreParamUtil.getDefaultParam()
        mParams["queryUid"] = userId.toString()
        mParams["uid"] = "" + CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid
        mParams["myUid"] = "" + CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid //自己的uid
        mParams["ticket"] = CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        mParams["fromUser"] = "1"
        mParams["beFrom"] = "10000"
        if (AppEnvironment.isTestAppInstalled()) {
            if (mParams.containsKey("beFrom")) {
                val fromStr: String? = mParams["beFrom"]
                if (!TextUtils.isEmpty(fromStr) && fromStr != "10000") {
                    AppUtil.showToastTextLong("beFrom:$fromStr")
                }
            }
        }

        RxNetClient.getInstance()
            .doGet(
                UriProvider.getHomePageInfo(), mParams,
                GetWhereUserCallback(getRoomUid)
            )
    }

    /**
     * An empty token calls fail without trying to log in. Otherwise it logs in as the current uid,
     * and the callback gets the login info and fail.
     */
    fun reLoginYunXin(fail: () -> Unit) {
        LoginManager.getYXTokenInfo {
            if (it.isEmpty()) fail()
            else {
                val loginInfo = LoginInfo(getMyUid().toString(), it)
                NIMClient.getService(AuthService::class.java)
                    .login(loginInfo)
                    .setCallback(ReLoginYunXinCallback(Ref.ObjectRef<LoginInfo?>().also { it.element = loginInfo }, fail))
            }
        }
    }

    /**
     * Each server record holds a session and a messageTime (or createTime when messageTime is
     * absent). It returns true when the contact matches the session and its last activity is at
     * most 1000 ms after the deletion time. Example: a record at 10,000 deletes a contact at
     * 10,500 (9,500 <= 10,000) but keeps one at 11,500 (10,500 > 10,000).
     */
    internal fun shouldDelete(contact: RecentContact, jsonArray: JSONArray): Boolean {
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.get(i) as org.json.JSONObject
            val session = jsonObject.getString("session")
            val time = if (jsonObject.has("messageTime")) jsonObject.optString("messageTime")
            else jsonObject.optString("createTime")
            // The first record with an empty time ends the scan with false, even if later records
            // would match.
            if (time.isEmpty()) return false
            else {
                try {
                    // Parsed as a Double and then truncated, so a time given in exponent form
                    // still compares as whole milliseconds.
                    val toDouble = time.toDouble()
                    if (contact.contactId == session && contact.time - 1000 <= toDouble.toLong()) return true
                } catch (e: Exception) {
                    break
                }
            }
        }
        return false
    }

    /**
     * uuids of messages to hide in the current session. init and getDeleteMsgList replace it.
     * shouldDeleteMsg removes each id once it has hidden one message.
     */
    var msgIdsToDelete: MutableList<String> = mutableListOf()
    /**
     * Removing from ids inside the loop does not break the iteration because the method returns at
     * once. Each id hides at most one message, and a null current never matches.
     */
    private fun shouldDeleteMsg(current: String?, ids: MutableList<String>): Boolean {
        for (id in ids) {
            if (id == current) {
                ids.remove(id)
                return true
            }
        }
        return false
    }


    /**
     * Tags used when uploading NIM logs, as in initContactFromCloud.
     */
    const val errorParserTag = "YunXin_Parser"
    const val errorContactTag = "YunXin_Contact"
    const val errorLoginTag = "YunXin_Login_ERROR"
    const val errorMsgTag = "YunXin_MessageChat"
    const val errorCodeTag = "YunXin_Contact_Log_Code"

    var errorInfo4Login = ""

    var errorCode = ""

    /**
     * Constant true, so putCloud2Local always runs its pulls.
     */
    private const val forceAppendCloud = true

    /**
     * For every contact, pulls the newest single message of the listed types older than lastAnchor
     * and back to time 0, with the persist flag set. The filter hides, and uses up, any id in
     * msgIdsToDelete. No callback is attached.
     */
    internal fun putCloud2Local(list: List<RecentContact>) {
        if (!forceAppendCloud) return
        for (contact in list) {
            NIMClient.getService(MsgService::class.java)
                .pullMessageHistoryExType(
                    lastAnchor(contact.contactId), 0, 1,
                    QueryDirectionEnum.QUERY_OLD, allMsgTypeEnum, true, false
                ) { shouldDeleteMsg(it?.uuid, msgIdsToDelete) }
        }
    }

    /**
     * Message types pulled from history; notification is not among them.
     */
    private val allMsgTypeEnum = arrayOf(
        MsgTypeEnum.text, MsgTypeEnum.audio, MsgTypeEnum.custom,
        MsgTypeEnum.tip, MsgTypeEnum.file, MsgTypeEnum.video, MsgTypeEnum.image
    )

    const val FIRST_TIME_LOAD_CONTACT = "FIRST_TIME_LOAD_CONTACT"
    const val yx408Success = "YunXin_408_BUT_SUCCESS"

    /**
     * Recreates the set if it is null. Being a set, the same uuid is stored only once.
     */
    fun add2Play(data: String) {
        if (unPlayedGift == null) unPlayedGift = mutableSetOf()
        unPlayedGift?.add(data)
    }

    private fun add2Play(data: List<String>) {
        if (unPlayedGift == null) unPlayedGift = mutableSetOf()
        unPlayedGift?.addAll(data)
    }

    /**
     * After this call shouldPlay returns false for id.
     */
    fun giftPlayed(id: String) {
        unPlayedGift?.remove(id)
    }

    /**
     * Linear membership check; a null set returns false.
     */
    fun shouldPlay(id: String): Boolean {
        unPlayedGift?.forEach {
            if (it == id) return true
        }
        return false
    }

    private var unPlayedGift: MutableSet<String>? = mutableSetOf()

    /**
     * The anchor sits at deleteTime but never earlier than one month ago, so deleteTime 0 anchors
     * one month back. Up to 100 newer messages are pulled up to one hour past server time. Deleted
     * ids are filtered out, and the callback gets contactId, getMessages and deleteTime.
     */
    fun updateRemoteMsg(contactId: String, deleteTime: Long, getMessages: (List<IMMessage>) -> Unit) {
        val anchor = MessageBuilder.createEmptyMessage(
            contactId, SessionTypeEnum.P2P,
            if (deleteTime < getOneMonthAgo()) getOneMonthAgo() else deleteTime
        )
        val endTime = getServerTimeSave() + 3600000
        NIMClient.getService(MsgService::class.java).pullMessageHistoryExType(
            anchor, endTime, 100,
            QueryDirectionEnum.QUERY_NEW, allMsgTypeEnum, true, false
        ) { shouldDeleteMsg(it?.uuid, msgIdsToDelete) }.setCallback(
            UpdateRemoteMsgCallback(contactId, getMessages, deleteTime)
        )
    }

    /**
     * (uid, sort) pairs from initPinContacts. A sort greater than 0 means pinned.
     */
    var piningContacts: MutableList<Pair<Long, Long>> = mutableListOf()

    /**
     * Null entries are removed, and select mode is exited even when nothing was chosen. The set is
     * sent as [{"uid":12,"time":500}]. setType is 0 (unpin) only when every chosen contact is
     * already pinned. A mixed selection or an unpinned one gives 1.
     */
    fun pinContact(contactsToPin: Set<RecentContact?>?, refresh: (List<Pair<Long, Long>>) -> Unit) {
        val contacts = contactsToPin?.toList()?.filterNotNull()?.toSet()
        RecentContactsTFragment.postExitSelect()
        if (contacts.isNullOrEmpty()) {
            return AppUtil.showToastRes(R.string.please_select_contacts)
        }
        val data = contacts.joinToString(prefix = "[", postfix = "]") {
            "{\"uid\":" + it.contactId + ",\"time\":" + it.time + "}"
        }
        val setType = when (shouldShowPin(contacts)) {
            -1 -> 0
            0 -> 1
            1 -> 1
            else -> 0
        }
        val params: MutableMap<String, String> = CoreParamUtil.getDefaultParam()
        params["setList"] = data
        params["ticket"] = CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        params["myUid"] = getMyUid().toString()
        params["setType"] = setType.toString()
        RxNetClient.getInstance()
            .doPost(
                UriProvider.pinContact(), params,
                PinContactCallback(contacts, Ref.IntRef().also { it.element = setType }, refresh)
            )
    }

    /**
     * A null array keeps the current pins. Otherwise the list is rebuilt from scratch, and a
     * missing pinUid or sort reads as 0.
     */
    fun initPinContacts(updatedContactsArray: JSONArray?) {
        updatedContactsArray ?: return
        piningContacts?.clear()
        for (i in 0 until updatedContactsArray.length()) {
            val contactState = updatedContactsArray.optJSONObject(i)
            val uid = contactState.optLong("pinUid")
            val time = contactState.optLong("sort")     //0 取消
            piningContacts?.add(Pair(uid, time))
        }
    }

    /**
     * Mutates and returns the receiver, adding a placeholder contact for each pinned uid (sort >
     * 0) not already in it. A null receiver gives a new empty list.
     */
    fun MutableList<RecentContact>?.appendPinContact(): List<RecentContact> {
        if (this == null) return emptyList()
        val oldContactIds = this.map { it.contactId }
        piningContacts?.filter {
            it.second > 0
        }?.forEach {
            if (!oldContactIds.contains(it.first.toString())) this.add(createContact(it.first, it.second))
        }
        return this
    }


    /**
     * Returns 0 for null, empty or mixed selections, -1 when every contact has a tag above 0, and
     * 1 when none does. A null entry counts as tag 0. So tags [5,0] give 0, [5,7] give -1 and [0]
     * gives 1.
     */
    fun shouldShowPin(contacts: Set<RecentContact?>?): Int {
        if (contacts.isNullOrEmpty()) return 0
        var needPin = false
        var needCancelPin = false
        contacts.forEach {
            if ((it?.tag ?: 0) > 0) needPin = true else needCancelPin = true
            if (needPin && needCancelPin) return 0      //改变置顶
        }
        return if (needPin) -1 else 1   //-1取消置顶
    }

    /**
     * Writes a changed tag back to the SDK's recent-contact store; null is ignored.
     */
    fun saveContact(contact: RecentContact?) {
        contact ?: return
        NIMClient.getService(MsgService::class.java).updateRecent(contact)
    }

    /**
     * Compares against two fixed account ids in string form.
     */
    fun isSecretary(uid: String?) = uid == 711000000.toString() || uid == 100000001.toString()

    /**
     * Returns a new list in ascending time order; null gives an empty list.
     */
    fun List<IMMessage>?.sortByTime(): List<IMMessage> {
        return this?.sortedBy { it.time } ?: emptyList()
    }

    /**
     * Leaves pins, sendMode and sessionId untouched.
     */
    fun clear() {
        unPlayedGift?.clear()
        msgIdsToDelete.clear()
    }

    // returning true drops the incoming message
    fun registerMsgFilter() {
        // Checks run in order and the first one that returns decides. With no user info, every
        // message is kept. Ext pair (20003, 5) is always dropped, and so is any message from a
        // blocked sender. Team notifications are posted as DeleteNIMMsg and dropped. Messages
        // whose sender differs from getMyUid() are kept, and so are all of them when
        // showFansContact is 1. Only my own messages with ext pair (20003, 4) are posted and
        // dropped.
        NIMClient.getService(MsgService::class.java)
            .registerIMMessageFilter { message ->
                if (getMyInfo() == null) return@registerIMMessageFilter false
                if (message.getFirstInExt() == 20003 && message.getSecondInExt() == 5) {
                    return@registerIMMessageFilter true
                }
                //不显示拉黑用户消息
                if (BlockUserAndRoomManager.getInstance().isBlockUid(message.fromAccount.anyNumToLong())) return@registerIMMessageFilter true
                if ((message.sessionType == SessionTypeEnum.Team) && (message.msgType == MsgTypeEnum.notification)) {
                    EventBus.getDefault().post(DeleteNIMMsg().apply { imMessage = message })
                    return@registerIMMessageFilter true
                }
                if (message.fromAccount != getMyUid()) return@registerIMMessageFilter false
                if (getMyInfo()?.showFansContact == 1) {
                    return@registerIMMessageFilter false
                }
                if (message.getFirstInExt() == 20003 && message.getSecondInExt() == 4) {
                    EventBus.getDefault().post(DeleteNIMMsg().apply { imMessage = message })
                    return@registerIMMessageFilter true
                }
                false
            }
    }


    /**
     * 32L * 24 * 3600000 = 2,764,800,000 ms (32 days). The Long literal keeps this above Int's
     * 2,147,483,647 limit.
     */
    fun getOneMonthAgo(): Long {
        return getServerTimeSave() - 32L * 24 * 3600000
    }

    /**
     * Picks the messages rendered by GiftMsgViewHolder and extracts their gift data. The uuid of
     * every message, gift or not, is marked unplayed (a null uuid as ""), and only then is the
     * event posted, so subscribers already see shouldPlay as true.
     */
    fun giftMsgFilterAndPost(messages: List<IMMessage>) {
        val filter = messages.filter {
            MsgVHolderFactory.getNewViewHolder(it) == GiftMsgViewHolder::class.java
        }
        val nimMessages = filter.map { getGiftCoreInMsg(it) }
        messages.map { it.uuid ?: "" }.let { add2Play(it) }
        EventBus.getDefault().post(CoreGiftReceiveEvent(nimMessages.filterNotNull()))
    }

    /**
     * Null or empty extServer gives null. Malformed JSON throws, and getExtType and getExtClanId
     * catch that.
     */
    private fun parseExt(team: Team?): JSONObject? {
        val extServer = team?.extServer ?: return null
        if (extServer.isEmpty()) return null
        return JSON.parseObject(extServer)
    }

    /**
     * A null or empty id, or a team missing from the cache, is not a family team.
     */
    fun isFamilyTeam(id: String?): Boolean {
        if (id.isNullOrEmpty()) return false
        return isFamilyTeam(TeamDataCaches.getInstance().getTeamById(id))
    }

    // a family team is one of my teams whose server extension has type 1
    fun isFamilyTeam(team: Team?): Boolean {
        if (team != null && team.isMyTeam) {
            // A missing or unreadable type is null, so such a team is never a family team.
            val extType = getExtType(team)
            if (extType != null && extType == 1) return true
        }
        return false
    }

    /**
     * Only Team sessions found in the team cache can qualify.
     */
    fun isFamilyTeamMsg(message: IMMessage): Boolean {
        if (message.sessionType != SessionTypeEnum.Team) return false
        val team = TeamDataCaches.getInstance().getTeamById(message.sessionId) ?: return false
        return isFamilyTeam(team)
    }

    /**
     * Matches only notification messages inside family teams.
     */
    fun isFamilyTeamNotice(message: IMMessage): Boolean {
        if (message.sessionType == SessionTypeEnum.Team && message.msgType == MsgTypeEnum.notification) {
            val team = TeamDataCaches.getInstance().getTeamById(message.sessionId) ?: return false
            return isFamilyTeam(team)
        }
        return false
    }

    /**
     * shouldDeleteMsg runs first for each message and uses up a matching id even when the message
     * is then dropped. Family team notifications are also removed.
     */
    fun filterMsg(messages: List<IMMessage>): List<IMMessage> {
        return messages.filter {
            !shouldDeleteMsg(it.uuid, msgIdsToDelete) && !isFamilyTeamNotice(it)
        }
    }

    //过滤部分的拉黑用户展示
    fun List<RecentContact>.filterBlock(): List<RecentContact> {
        return this.filter {
            !BlockUserAndRoomManager.getInstance().isBlockUid(it.contactId.anyNumToLong())
        }
    }

    fun deleteMessage(message: IMMessage, success: () -> Unit) {
        val params: MutableMap<String, String> =
            CoreParamUtil.getDefaultParam()
        params["ticket"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        params["uid"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
        val sendUid = message.fromAccount
        val myUid = CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
        params["from"] = sendUid
        params["to"] = if (sendUid == myUid) message.sessionId else myUid    //收信uid
        params["messageId"] = message.uuid
        params["session"] = message.sessionId
        params["type"] = "2"
        params["messageTime"] = message.time.toString()

        RxNetClient.getInstance().doPost(
            UriProvider.submitDeleteChat(),
            params, DeleteMessageCallback(success)
        )
    }

    /**
     * Empties msgIdsToDelete before the request, so ids from an earlier chat stop hiding messages
     * while the new list loads.
     */
    fun getDeleteMsgList(contactId: String, success: (List<String>) -> Unit) {
        msgIdsToDelete = mutableListOf()
        val params: MutableMap<String, String> =
            CoreParamUtil.getDefaultParam()
        params["ticket"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        params["uid"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
        params["session"] = contactId
        params["type"] = "2"

        RxNetClient.getInstance().doGet(
            UriProvider.getDeleteList(),
            params, GetDeleteMsgListCallback(success)
        )
    }

    /**
     * Same parameters as getDeleteMsgList but a different endpoint. The callback hands a deletion
     * time to finish.
     */
    fun getDeletedMsgTime(contactId: String, finish: (Long) -> Unit) {
        val params: MutableMap<String, String> =
            CoreParamUtil.getDefaultParam()
        params["ticket"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).ticket
        params["uid"] =
            CoreImplManager.getCore(ICoreAuthCore::class.java).currentUid.toString()
        params["session"] = contactId
        params["type"] = "2"

        RxNetClient.getInstance().doGet(
            UriProvider.getDeleteMsgTime(),
            params, GetDeletedMsgTimeCallback(finish)
        )
    }

    /**
     * Keeps only the contacts whose ids are selected, joins those ids with commas, and uses the
     * latest time among them as messageTime, so times 300 and 900 send "900". If nothing matches,
     * the joined id string is empty and deleteContact shows the select-contacts toast.
     */
    fun deleteContacts(
        contacts: List<RecentContact?>?,
        contactToDelete: Set<RecentContact?>?,
        finishLocal: (() -> Unit)?
    ) {
        contacts ?: return
        contactToDelete ?: return
        try {
            val ids = contactToDelete.map { it?.contactId ?: "" }
            contacts.filter { ids.contains(it?.contactId ?: "") }.let {
                deleteContact(
                    it.joinToString(",") { c -> c?.contactId ?: "" },
                    (it.maxOfOrNull { c -> c?.time ?: 0L } ?: 0).toString(), finishLocal, R.string.delete_success
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
