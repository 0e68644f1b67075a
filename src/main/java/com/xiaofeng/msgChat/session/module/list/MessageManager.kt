package com.xiaofeng.msgChat.session.module.list

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer as LiveObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.xiaofeng.msgChat.reply.Menu
import com.xiaofeng.msgChat.reply.MsgControlDialog
import com.xiaofeng.msgChat.session.module.ChatData
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.msgChat.utils.MsgSendHelper
import com.xiaofeng.xchat_core.R
import app.config.AppEnvironment

/**
 * The message list of a chat: loads the history (older pages as the list is pulled down), shows
 * what is sent and received, keeps message states and read receipts, and offers the message menu
 * (resend, delete, copy, reply) on a long press.
 */
class MessageManager(container: ChatData, rootView: View, anchor: IMMessage?) {

    companion object {
        /**
         * Prefix of the per-contact flag that the server's history has been merged in once.
         */
        const val HAS_UPDATE = "msg_has_update_remote_"

        /**
         * Messages loaded per page.
         */
        private const val LOAD_COUNT = 20

        /**
         * Unread messages of the chat when it was opened.
         */
        @JvmStatic
        var unreadNumOfContact = 0

        /**
         * The message a reply was jumped to; its row flashes once.
         */
        @JvmStatic
        var shiningId: String = ""

        /**
         * Messages whose sending failed.
         */
        @JvmStatic
        var sendFailedMsg: MutableLiveData<IMMessage>? = MutableLiveData()

        private val replyingMsg = MutableLiveData<IMMessage?>()

        /**
         * The message being replied to (null: none).
         */
        @JvmStatic
        fun getReplyingMsg(): MutableLiveData<IMMessage?> = replyingMsg

        @JvmStatic
        fun clearReplying() {
            replyingMsg.postValue(null)
        }
    }

    private var container: ChatData = container
    private var anchor: IMMessage? = anchor
    private val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.messageListView)!!
    private val items: MutableList<IMMessage> = ArrayList()
    private val adapter: NimMessageAdapter = NimMessageAdapter(recyclerView, items)
    private val layoutManager = LinearLayoutManager(rootView.context)
    private var destroyed = false

    /**
     * State changes of the messages (sent, failed, read).
     */
    private val statusObserver = Observer<IMMessage> { message -> onMessageStatusChange(message) }

    private val failedObserver = LiveObserver<IMMessage> { message ->
        if (message != null && isMyMessage(message)) {
            message.status = MsgStatusEnum.fail
            onMessageStatusChange(message)
        }
    }

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        adapter.chatData = container
        adapter.setOnFetchMoreListener { loadOlder() }
        adapter.setEventListener(object : NimMessageAdapter.ViewHolderEventListener {
            override fun onFailedBtnClick(message: IMMessage) {
                resend(message)
            }

            override fun onViewHolderLongClick(clickView: View, viewHolderView: View, item: IMMessage) {
                showMenu(clickView, item)
            }
        })
        recyclerView.setOnTouchListener { _, _ ->
            this.container.proxy.shouldCollapseInputPanel()
            false
        }
        registerObservers(true)
        loadFirstPage()
    }

    /**
     * The same list, for another chat (or anchor).
     */
    fun reload(container: ChatData, anchor: IMMessage?) {
        this.container = container
        this.anchor = anchor
        adapter.chatData = container
        items.clear()
        adapter.setFetchMoreEnable(true)
        adapter.notifyDataSetChanged()
        loadFirstPage()
    }

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {
        destroyed = true
        registerObservers(false)
    }

    /**
     * Nothing of the list's own to close.
     */
    fun onBackPressed(): Boolean = false

    fun refreshMessageList() {
        adapter.notifyDataSetChanged()
    }

    fun scrollToBottom() {
        if (items.isNotEmpty()) {
            recyclerView.post { recyclerView.scrollToPosition(items.size - 1) }
        }
    }

    /**
     * A message the user just sent: shown at the bottom (or updated if it is already there).
     */
    fun onMsgSend(message: IMMessage) {
        val index = adapter.getItemIndex(message.uuid)
        if (index >= 0) {
            items[index] = message
            adapter.notifyItemChanged(index)
        } else {
            adapter.appendData(message)
        }
        scrollToBottom()
    }

    /**
     * Messages that arrived: those of this chat go to the bottom.
     */
    fun onIncomingMessage(messages: List<IMMessage>) {
        val mine = MsgHistoryFactory.filterMsg(messages.filter { isMyMessage(it) })
        if (mine.isEmpty()) return
        val atBottom = isLastVisible()
        adapter.appendData(mine)
        MsgHistoryFactory.giftMsgFilterAndPost(mine)
        if (atBottom) scrollToBottom()
    }

    /**
     * Tells the other side that the chat was read up to its last message.
     */
    fun sendReceipt() {
        if (container.sessionType != SessionTypeEnum.P2P || !AppEnvironment.isFlagU()) return
        val last = items.lastOrNull { it.direct == MsgDirectionEnum.In } ?: return
        NIMClient.getService(MsgService::class.java).sendMessageReceipt(container.account, last)
    }

    /**
     * The other side read the chat: the user's last message shows "read".
     */
    fun receiveReceipt() {
        val last = items.lastOrNull { it.direct == MsgDirectionEnum.Out && it.status == MsgStatusEnum.success }
        adapter.uuid = last?.uuid ?: ""
        adapter.notifyDataSetChanged()
    }

    // ---------------------------------------------------------------- loading

    private fun loadFirstPage() {
        val account = container.account ?: return
        if (!AppEnvironment.isFlagU()) return
        // The server's history of the chat is merged in once per contact.
        if (container.sessionType == SessionTypeEnum.P2P && !SPUtils.getInstance().getBoolean(HAS_UPDATE + account, false)) {
            MsgHistoryFactory.getDeletedMsgTime(account) { time ->
                MsgHistoryFactory.updateRemoteMsg(account, time) { if (!destroyed) queryPage(null, true) }
            }
        }
        queryPage(anchor, true)
    }

    private fun loadOlder() {
        queryPage(items.firstOrNull(), false)
    }

    /**
     * A page of messages older than from (null: the newest).
     */
    private fun queryPage(from: IMMessage?, first: Boolean) {
        val account = container.account ?: return
        val anchorMsg = from ?: MessageBuilder.createEmptyMessage(account, container.sessionType, System.currentTimeMillis())
        NIMClient.getService(MsgService::class.java)
            .queryMessageListEx(anchorMsg, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    if (destroyed) return
                    val page = if (code == ResponseCode.RES_SUCCESS && result != null) MsgHistoryFactory.filterMsg(result) else emptyList()
                    if (first) {
                        val list = ArrayList(page)
                        // The anchor itself shows too, below the page before it.
                        if (from != null && list.none { it.uuid == from.uuid }) list.add(from)
                        adapter.setNewData(list)
                        adapter.setFetchMoreEnable(page.size >= LOAD_COUNT)
                        scrollToBottom()
                        receiveReceipt()
                    } else if (page.size < LOAD_COUNT) {
                        adapter.fetchMoreEnd(page)
                    } else {
                        adapter.fetchMoreComplete(page)
                    }
                }
            })
    }

    // ---------------------------------------------------------------- states

    private fun registerObservers(register: Boolean) {
        if (AppEnvironment.isFlagU()) {
            NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(statusObserver, register)
        }
        val failed = sendFailedMsg ?: return
        if (register) failed.observeForever(failedObserver) else failed.removeObserver(failedObserver)
    }

    private fun onMessageStatusChange(message: IMMessage) {
        if (!isMyMessage(message)) return
        val index = adapter.getItemIndex(message.uuid)
        if (index >= 0) {
            items[index] = message
            adapter.notifyItemChanged(index)
        }
    }

    private fun isMyMessage(message: IMMessage): Boolean =
        message.sessionType == container.sessionType && message.sessionId == container.account

    private fun isLastVisible(): Boolean {
        val last = layoutManager.findLastVisibleItemPosition()
        return last < 0 || last >= items.size - 2
    }

    // ---------------------------------------------------------------- menu

    private fun resend(message: IMMessage) {
        message.status = MsgStatusEnum.sending
        onMessageStatusChange(message)
        MsgSendHelper.sendMessage(message, true)
    }

    private fun showMenu(anchorView: View, message: IMMessage) {
        val context = container.activity ?: anchorView.context
        MsgControlDialog(context, message) { menu ->
            when (menu) {
                Menu.RESEND -> resend(message)
                Menu.DELETE -> MsgHistoryFactory.deleteMessage(message) {
                    val index = adapter.getItemIndex(message.uuid)
                    if (index >= 0) adapter.remove(index)
                }
                else -> {}
            }
        }.showPopup(anchorView)
    }
}
