/*
 * Drives one chat session screen. On activity creation it reads the session account, type and
 * anchor message from the arguments, then builds a ChatData container. It uses that container to
 * create, or reload, a MessageManager for the list and an InputManager for the input panel, and it
 * registers SDK message and receipt observers. For one-to-one chats it then fills a header card
 * with the other user's profile, online state and follow state; the card's folded or expanded
 * state is kept in the "IMFoldCard" preference. Resume and pause set and clear the SDK chatting
 * account when AppEnvironment.isFlagU() is true, and destroy releases the managers and unregisters
 * the observers.
 */
package com.xiaofeng.msgChat.session.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.SPUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.cache.RobotInfoCaches
import com.xiaofeng.msgChat.common.fragment.AbsTFragment
import com.xiaofeng.msgChat.interfaces.ISendMessageListener
import com.xiaofeng.msgChat.session.SessionCustomizationHelper
import com.xiaofeng.msgChat.session.actions.AbsBaseAction
import com.xiaofeng.msgChat.session.actions.ImageAction
import com.xiaofeng.msgChat.session.actions.TransferAction
import com.xiaofeng.msgChat.session.module.ChatData
import com.xiaofeng.msgChat.session.module.ChattingInfoManager
import com.xiaofeng.msgChat.session.module.IModuleProxy
import com.xiaofeng.msgChat.session.module.input.InputManager
import com.xiaofeng.msgChat.session.module.list.MessageManager
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.msgChat.utils.MsgSendHelper
import com.xiaofeng.msgChat.utils.addReplyExt
import com.xiaofeng.msgChat.utils.anyNumToLong
import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.logD
import com.xiaofeng.msgChat.utils.setMarginTopDp
import com.xiaofeng.msgChat.utils.setOnClickListener
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.msgChat.utils.tracker.Event
import com.xiaofeng.msgChat.utils.tracker.EventTracker
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.databinding.NimMessageFragmentBinding
import com.xiaofeng.xchat_core.manager.AvRoomDataManager
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager
import com.xiaofeng.xchat_core.manager.TransactionDataManager
import com.xiaofeng.xchat_core.user.bean.UserInfo
import com.xiaofeng.xchat_core.utils.FunctionUtils
import com.xiaofeng.xchat_core.utils.LiveSubscriber
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean
import com.xiaofeng.xchat_framework.utils.AppUtil
import app.config.AppEnvironment
import app.proxy.PageTurnerProxy
import page.PageTarget

/**
 * Passes itself to ChatData in parseIntent as the IModuleProxy, and also receives the header
 * card's clicks through View.OnClickListener.
 */
open class MessageFragment : AbsTFragment(), IModuleProxy, View.OnClickListener {

    /**
     * Assigned in bindRootView; parseIntent and initView both read binding.root and its views, so
     * they must run after inflation.
     */
    lateinit var binding: NimMessageFragmentBinding

    // container
    protected var sessionId: String? = null // 聊天对象 ID，帐号或者群ID
    /**
     * Stays P2P when the "type" argument is absent.
     */
    protected var sessionType: SessionTypeEnum = SessionTypeEnum.P2P
    /**
     * Taken from the "anchor" argument and handed to MessageManager on creation or reload.
     */
    private var anchor: IMMessage? = null //锚点定位

    // managers
    protected var msgManager: MessageManager? = null
    protected var inputManager: InputManager? = null

    /**
     * Read once from TransactionDataManager in parseIntent, which then clears the shared slot so a
     * later session does not pick it up.
     */
    private var customization: SessionCustomizationHelper? = null

    /**
     * Time in milliseconds of the last message actually dispatched. It starts at 0, so the first
     * send always passes the 800 ms gap check.
     */
    private var lastTimeSend: Long = 0
    /**
     * Given to InputManager only when it is first created; the reload path does not pass it, so it
     * must be set before parseIntent runs.
     */
    private var mSendMessageListener: ISendMessageListener? = null

    override fun bindRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The non-null assertion throws if the framework supplies no inflater.
        binding = DataBindingUtil.inflate(inflater!!, R.layout.nim_message_fragment, container, false)
        return binding.root
    }

    /**
     * Builds the panel actions in a fixed order: ImageAction first, then any actions from the
     * customization, then TransferAction only when the current user is an agency.
     */
    protected fun getActionList(): MutableList<AbsBaseAction> {
        val actions: MutableList<AbsBaseAction> = arrayListOf()
        actions.add(ImageAction())
        customization?.run {
            if (this.actions != null) {
                actions.addAll(this.actions)
            }
        }
        if (ChattingInfoManager.iAmAgency()) {
            actions.add(TransferAction())
        }
        return actions
    }

    override fun onInputPanelExpand() {
        msgManager?.scrollToBottom()
    }

    override fun shouldCollapseInputPanel() {
        inputManager?.collapse(false)
    }

    /**
     * Hook for subclasses. Returning false makes sendMessage return false before anything is sent
     * or added to the list.
     */
    protected open fun isAllowSendMessage(message: IMMessage): Boolean {
        return true
    }

    /**
     * Under flag U a send is dispatched only if more than 800 ms have passed since the last
     * dispatch. For example, taps at 1000 and 1500 ms differ by 500, so the second returns false.
     * A reply first stores the replied message's uuid in the extension and updates the stored
     * status, then goes through MsgSendHelper.replyMessage. Without the flag nothing is dispatched
     * here, but the list is still told about the message.
     */
    override fun sendMessage(message: IMMessage, replyMsg: IMMessage?, refresh: Boolean): Boolean {
        if (!isAllowSendMessage(message)) return false
        if (AppEnvironment.isFlagU()) {
            message.uuid.logD("发送消息的uuid：")
            // 防止快速双击发出重复消息
            if (System.currentTimeMillis() - lastTimeSend > 800) {
                if (replyMsg != null) {
                    message.addReplyExt(replyMsg.uuid)
                    NIMClient.getService(MsgService::class.java).updateIMMessageStatus(message)
                    MsgSendHelper.replyMessage(message, replyMsg, false)
                } else {
                    MsgSendHelper.sendMessage(message, false)
                }
                // Updated only on a dispatched send, so a rejected tap does not extend the 800 ms
                // window.
                lastTimeSend = System.currentTimeMillis()
            } else {
                return false
            }
        }
        if (refresh) {
            msgManager?.onMsgSend(message)
        } else {
            msgManager?.onMsgSend(message)
        }
        return true
    }

    /**
     * 初始化消息收发模块
     */
    private fun parseIntent() {
        // With no arguments the fields keep their defaults, and the container below is still built
        // with a null sessionId.
        arguments?.apply {
            sessionId = getString("account")
            sessionType = (getSerializable("type") ?: SessionTypeEnum.P2P) as SessionTypeEnum
            // An absent account is passed as an empty string.
            MsgHistoryFactory.init(sessionId ?: "")
            // 锚点
            anchor = getSerializable("anchor") as IMMessage?
            customization = TransactionDataManager.getSessionCustomizationHelper()
            TransactionDataManager.setSessionCustomizationHelper(null)
        }

        val container = ChatData(activity, childFragmentManager, sessionId, sessionType, this)
        // Repeat calls reuse the existing managers through reload instead of creating new ones.
        if (msgManager == null) {
            msgManager = MessageManager(container, binding.root, anchor)
        } else {
            msgManager?.reload(container, anchor)
        }
        if (inputManager == null) {
            // getActionList is evaluated only here; reload passes just the customization, so the
            // action list stays as built on first creation.
            inputManager = InputManager(container, binding.root, getActionList()).apply {
                setCustomization(customization)
                setSendMessageListener(mSendMessageListener)
            }
        } else {
            inputManager?.reload(container, customization)
        }
        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true)
    }

    fun setSendMessageListener(mSendMessageListener: ISendMessageListener?) {
        this.mSendMessageListener = mSendMessageListener
    }

    //用来回调userInfo
    var mOnGetInfo: (UserInfo) -> Unit = {}

    fun setOnUserInfoGet(onGet: (UserInfo) -> Unit) {
        mOnGetInfo = onGet
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        // Applies the stored card state before any profile data arrives; it defaults to false,
        // which shows the folded box.
        foldCard(SPUtils.getInstance().getBoolean("IMFoldCard", false))
        // Only P2P continues past this block. Team sessions log an event for family teams and
        // return, as do other types, so the click and touch listeners below are attached only for
        // one-to-one chats.
        when (sessionType) {
            SessionTypeEnum.P2P -> {
                ChattingInfoManager.run {
                    // sessionId.toString() yields the text "null" when the id is missing.
                    requestOtherInfo(sessionId.toString(), false) {
                        chatUserInfo = it
                        binding.ivHead.loadImage(it.avatar, R.drawable.ic_home_tab_default, 20.dp())
                        binding.userTagView.setData(
                            BadgeUtils.getUserBadge(
                                -1L,
                                -1,
                                "",
                                it.userLevel,
                                it.charmLevel,
                                it.nobleId,
                                false,
                                false,
                                0,
                                filterCPTag(it.tagIds),   // 标签icon id 用,号分割
                                false,
                                it.svgakvEntity,
                                it.userBadge,
                                FamilyBadgeBean(
                                    it.clanId,
                                    it.clanBadgeName,
                                    it.clanLevel,
                                    it.clanMemberLevel,
                                    it.clanMemberType
                                )
                            )
                        )
                        // Both header variants, expanded and folded, get the same ID text and
                        // nice-ID handling.
                        binding.tvAyomeID.text = "Ayome ID: ${it.erbanNo}"
                        binding.tvAyomeID2.text = "Ayome ID: ${it.erbanNo}"
                        FunctionUtils.setIdOrNice(binding.tvAyomeID, binding.niceIdView, it.uniqueUserId, true)
                        FunctionUtils.setIdOrNice(binding.tvAyomeID2, binding.niceIdView2, it.uniqueUserId, true)
                        mOnGetInfo(it)
                    }
                    // Once identity info arrives, the online flag shows the online labels, shifts
                    // the second ID views to a 27 dp top margin (20 dp when offline), sets or
                    // clears the head background, and re-applies the stored fold state.
                    checkIdentityInfo(sessionId.toString()) {
                        MsgHistoryFactory.initSendModel(sessionId.toString())
                        binding.tvOnline.toShow(it.coinAgency.isOnline)
                        binding.tvOnline2.toShow(it.coinAgency.isOnline)
                        binding.tvAyomeID2.setMarginTopDp(if (it.coinAgency.isOnline) 27 else 20)
                        binding.niceIdView2.setMarginTopDp(if (it.coinAgency.isOnline) 27 else 20)
                        binding.ivHead.background = if (it.coinAgency.isOnline) context?.getDrawable(R.drawable.bg_msg_head) else null
                        foldCard(SPUtils.getInstance().getBoolean("IMFoldCard", false))
                    }
                    isLike(sessionId ?: "") {
                        // Follow buttons are hidden when the user is already followed.
                        binding.btnFollow.isVisible = !it
                        binding.btnFollow2.isVisible = !it
                    }
                }
            }

            SessionTypeEnum.Team -> { //入参的sessionId 其实是团Id
                if (MsgHistoryFactory.isFamilyTeam(sessionId)) {
                    EventTracker.log(Event.CLAN_IM_TEAM_PAGE)
                }
                return
            }

            else -> return
        }


        listOf(
            binding.btnFollow,
            binding.btnFollow2,
            binding.btnTrack,
            binding.btnTrack2,
            binding.btnFoldCard,
            binding.btnExpandCard,
            binding.boxInfoExpand,
            binding.boxInfoFold,
            binding.messageListView
        ).setOnClickListener(this)
        // Returning false lets the list still handle the touch after the keyboard is hidden.
        binding.messageListView.setOnTouchListener { view, _ ->
            hideKeyboard(view)
            false
        }
    }

    /**
     * Keeps only tag ids below 6 or equal to 11 or 12. For example, "1,7,12" becomes "1,12". Any
     * entry that is not an integer makes toInt throw, and the input string is returned unchanged.
     */
    private fun filterCPTag(tags: String) = try {
        tags.split(",")
            .filter { it.toInt() < 6 || it.toInt() in 11 until 13 }
            .joinToString(",")
    } catch (e: Exception) {
        tags
    }

    /**
     * show=true displays the expanded box and hides the folded one. Secretary P2P sessions are
     * left untouched.
     */
    private fun foldCard(show: Boolean) {
        if (MsgHistoryFactory.isSecretary(sessionId) && sessionType == SessionTypeEnum.P2P) return
        binding.boxInfoExpand.toShow(show)
        binding.boxInfoFold.toShow(!show)
    }

    private fun isChatWithRobot(): Boolean {
        // True when the robot cache holds an entry for this session account.
        return RobotInfoCaches.getInstance().getRobotByAccount(sessionId) != null
    }

    override fun onClick(v: View) {
        // The keyboard is hidden for every click before dispatching on the view.
        hideKeyboard(v)
        when (v) {
            // On success both follow buttons are hidden together.
            binding.btnFollow, binding.btnFollow2 -> ChattingInfoManager.follow(sessionId ?: "") {
                AppUtil.showToastRes(R.string.follow_success)
                binding.btnFollow.isVisible = false
                binding.btnFollow2.isVisible = false
            }
            binding.btnTrack, binding.btnTrack2 -> {
                (ChattingInfoManager.chatUserInfo?.uid ?: 0L).let {
                    MsgHistoryFactory.getWhereUser(it) {
                        // If the current room's uid equals the located uid, only a toast is shown.
                        // Otherwise the room page is opened with that uid and befrom 20018.
                        AvRoomDataManager.get().roomInfo.let { roomInfo ->
                            if (roomInfo != null && roomInfo.uid == it) AppUtil.showToastRes(R.string.alread_in_the_same_room)
                            else if (it.toString().isNotEmpty()) PageTurnerProxy.getInstance().turnPageDefault(
                                PageTarget(
                                    mapOf(
                                        "name" to "room",
                                        "data" to mapOf(
                                            "uid" to it.toString(),
                                            "befrom" to 20018
                                        )
                                    )
                                ),
                                requireActivity()
                            )
                        }
                    }
                }
            }
            // The chosen state is persisted so later sessions open the same way.
            binding.btnFoldCard -> {
                foldCard(false)
                SPUtils.getInstance().put("IMFoldCard", false)
            }
            binding.btnExpandCard -> {
                foldCard(true)
                SPUtils.getInstance().put("IMFoldCard", true)
            }
            // Both boxes open the user info screen through the registered session listener;
            // nothing happens when none is registered.
            binding.boxInfoExpand, binding.boxInfoFold -> NimUIKitManager.getSessionListener()?.showUerInfo(context as Activity?, sessionId ?: "")
        }
    }

    /**
     * ***************************** life cycle *******************************
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // parseIntent must precede initView because initView reads sessionId and sessionType set
        // there.
        parseIntent()
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The non-null assertion throws if a result arrives before parseIntent has created the
        // input manager.
        inputManager!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        msgManager?.onResume()
        if (AppEnvironment.isFlagU()) {
            AppEnvironment.isTestAppInstalled()
            //~~属于跳转聊天,获取显示未读消息
            val cnt = NIMClient.getService(MsgService::class.java).queryRecentContact(sessionId, sessionType)
            MessageManager.unreadNumOfContact = cnt?.unreadCount ?:0
            NIMClient.getService(MsgService::class.java).setChattingAccount(sessionId, sessionType)
        }
        // Volume keys adjust the music stream while this screen is in front.
        activity?.setVolumeControlStream(AudioManager.STREAM_MUSIC)

        refreshMessageList()
        // Secretary sessions and non-P2P sessions get no input box and no header card.
        if (MsgHistoryFactory.isSecretary(sessionId) || sessionType != SessionTypeEnum.P2P) {
            inputManager?.hideEverThing()
            binding.boxInput.hide()
            binding.boxInfoFold.hide()
            binding.boxInfoExpand.hide()
        }
        // Only the secretary session shows the inbox entry, which opens "feedback_inbox" with
        // tagid 0.
        if (MsgHistoryFactory.isSecretary(sessionId)) {
            binding.tvInbox.show()
            binding.tvInbox.setOnClickListener {
                PageTurnerProxy.getInstance()
                    .apply {
                        turnPageDefault(
                            PageTarget("feedback_inbox").also {
                                it.setParams(mapOf("tagid" to 0))
                            },
                            requireActivity()
                        )
                    }
            }
        }
        // Non-P2P sessions pass an empty id here.
        ChattingInfoManager.isLike(if (sessionType == SessionTypeEnum.P2P) sessionId ?: "" else "") {
            binding.btnFollow.toShow(!it)
            binding.btnFollow2.toShow(!it)
        }
        // Clears the shared customization slot again on each resume.
        TransactionDataManager.setSessionCustomizationHelper(null)
    }

    override fun onPause() {
        super.onPause()
        if (AppEnvironment.isFlagU()) {
            NIMClient.getService(MsgService::class.java)
                    .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
        }
        inputManager?.onPause()
        msgManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        msgManager?.onDestroy()
        // Static reply state and the chat info cache are cleared along with the managers when the
        // screen is destroyed.
        MessageManager.clearReplying()
        ChattingInfoManager.clearCache()
        registerObservers(false)
        inputManager?.onDestroy()
        LiveSubscriber.clear("scrollMsg")
    }

    fun onBackPressed(): Boolean {
        // A collapse that returns true consumes the back press; otherwise the message manager gets
        // a chance, and false lets the host handle it. The assertion throws before parseIntent.
        if (inputManager!!.collapse(true)) return true
        msgManager?.run {
            if (onBackPressed()) return true
        }
        return false
    }

    fun refreshMessageList() {
        msgManager?.refreshMessageList()
    }

    /**
     * 注册/注销消息接收监听，开关请谨慎
     */
    private fun registerObservers(register: Boolean) {
        // Uses the same flag as registration, so registering and unregistering stay symmetric only
        // while the flag does not change.
        if (AppEnvironment.isFlagU()) {
            val msgServiceObserve = NIMClient.getService(MsgServiceObserve::class.java)
            msgServiceObserve.observeReceiveMessage(inComingMessageObserver, register)
            msgServiceObserve.observeMessageReceipt(messageReceiptObserver, register)
        }
    }

    /**
     * 消息接收观察者
     */
    private var inComingMessageObserver = Observer<List<IMMessage>> { imMessages ->
        if (imMessages.isNullOrEmpty()) return@Observer
        // Only the first message's sender is checked against the block list, and a match drops the
        // whole batch.
        if (BlockUserAndRoomManager.getInstance().isBlockUid(imMessages[0].fromAccount.anyNumToLong())) return@Observer
        msgManager?.onIncomingMessage(imMessages)
        // Receipts are sent after the list has received the new messages.
        msgManager?.sendReceipt()
    }

    /**
     * 消息已读回执监听
     */
    private val messageReceiptObserver: Observer<List<MessageReceipt>> = Observer {
        // The receipt contents are not read; any receipt batch just makes the manager refresh its
        // read state.
        msgManager?.receiveReceipt()
    }
}
