/*
 * Binds one chat message into a recycled list row. convert stores the holder's view, context and
 * message. inflate looks up the shared row views and attaches the subclass's content layout to
 * flMsgContent. init then sets, in a fixed order, the avatar, nickname, time, send status, click
 * handlers, alignment, read label, subclass content and reply highlight. Every setter reads the
 * lateinit fields, so convert must run before any of them, and row events go to the adapter's
 * event listener or the session listener.
 */
package com.xiaofeng.msgChat.session.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.cache.TeamDataCaches
import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter
import com.xiaofeng.msgChat.common.ui.recyclerview.holder.AbsRecyclerViewHolder
import com.xiaofeng.msgChat.common.ui.recyclerview.holder.BaseViewHHolder
import com.xiaofeng.msgChat.common.util.sys.TimeUtils
import com.xiaofeng.msgChat.session.module.ChattingInfoManager
import com.xiaofeng.msgChat.session.module.list.MessageManager
import com.xiaofeng.msgChat.session.module.list.NimMessageAdapter
import com.xiaofeng.msgChat.utils.couldReply
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.inVisible
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3
import com.xiaofeng.xchat_core.widget.UserHeaderLayout
import com.xiaofeng.xchat_framework.utils.AppEnvUtils

import app.config.AppEnvironment

/**
 * 此类主要定义聊天信息基本 UI 展示和事件操作响应接口
 */
abstract class BaseMsgViewHolder constructor(adapter: AbsBaseMultiItemFetchLoadAdapter<*, *>) :
    AbsRecyclerViewHolder<AbsBaseMultiItemFetchLoadAdapter<*, *>?, BaseViewHHolder, IMMessage>(adapter) {
    /**
     * Reassigned on every convert; all setters read it, so it is only valid after convert has run.
     */
    lateinit var message: IMMessage
    lateinit var timeTextView: TextView

    // 头像
    lateinit var avatarLeft: UserHeaderLayout
    lateinit var avatarRight: UserHeaderLayout

    // 发送状态
    lateinit var progressBar: ProgressBar
    lateinit var alertButton: View
    lateinit var flContent: FrameLayout

    lateinit var ivReply: View
    lateinit var llMsgBody:LinearLayout
    lateinit var boxMsg: View

    // 不同类型消息内容展示区域，由子类实现
    protected abstract fun inflateContentView()
    protected abstract fun bindContentView()
    /**
     * Layout that inflate puts into flContent, only while flContent has no children.
     */
    protected abstract fun getContentResId(): Int

    // 公共接口
    protected fun onItemLongClick(): Boolean {
        return false
    }

    protected open fun onItemClick() {}

    protected open fun bindHolder(holder: BaseViewHHolder) {}

    /**
     * When true, the sender's avatar is hidden and the body is centered, and setGravity applies no
     * bubble background.
     */
    protected open fun isMiddleItem(): Boolean {
        return false
    }

    protected open fun isShowHeadImage(): Boolean {
        return true
    }

    protected open fun leftBackground(): Int {
        return R.drawable.sy_msg_bg_left_rect_mh
    }

    protected open fun rightBackground(): Int {
        return R.drawable.sy_msg_bg_right_rect_mh
    }

    // 以下是辅助方法
    protected fun getMsgAdapter(): NimMessageAdapter {
        return adapter as NimMessageAdapter
    }

    /**
     * The non-null assertion throws NullPointerException when the id is not found under view.
     */
    protected fun <T : View> findViewById(id: Int): T {
        return view.findViewById<T>(id)!!
    }

    protected fun isReceivedMessage(): Boolean {
        return message!!.direct == MsgDirectionEnum.In
    }

    lateinit var tvNick: MarqueeTextViewV3
    lateinit var llNick:LinearLayout
    lateinit var tvHasRead: TextView

    lateinit var context: Context

    lateinit var view: View

    /**
     * Lookups run again on every bind because view may be a recycled row holding a different
     * message.
     */
    protected fun inflate() {
        timeTextView = findViewById(R.id.tvMsgTime)
        avatarLeft = findViewById(R.id.ivHeadLeft)
        avatarRight = findViewById(R.id.ivHeadRight)
        boxMsg = findViewById<View>(R.id.boxMsg)
        alertButton = findViewById<View>(R.id.ivFail)
        progressBar = findViewById(R.id.message_item_progress)
        llNick = findViewById(R.id.llNick)
        tvNick = findViewById(R.id.tvNick)
        flContent = findViewById(R.id.flMsgContent)
        tvHasRead = findViewById(R.id.tvHasRead)
        ivReply = findViewById(R.id.ivShineCover)
        llMsgBody = view.findViewById<LinearLayout>(R.id.llMsgBody)!!
        // 加载内容
        if (flContent!!.childCount == 0) {
            View.inflate(view.getContext(), getContentResId(), flContent)
        }
        inflateContentView()
    }

    /**
     * bindContentView comes after the shared parts, and initReply comes last so the flash starts
     * on a fully bound row.
     */
    protected fun init() {
        setHeadImageView()
        setNick()
        setTimeTextView()
        setStatus()
        setOnClickListener()
        setLongClickListener()
        setGravity()
        setReadReceipt()
        bindContentView()
        initReply()
    }

    /**
     * The read label shows on at most the one message whose uuid equals the adapter's uuid; an
     * empty adapter uuid hides it on every row.
     */
    private fun setReadReceipt() {
        if (!TextUtils.isEmpty(getMsgAdapter().uuid) && message.uuid == getMsgAdapter().uuid) {
            tvHasRead.show()
        } else {
            tvHasRead.hide()
        }
    }

    private fun initReply() {
        // MessageManager.shiningId marks one message to highlight; clearing it after the first
        // bind stops the flash from repeating when the row is bound again.
        if (MessageManager.shiningId == message.uuid) {
            llMsgBody?.let {
                it.flashView()
            }
            ivReply.showHalfSec()
            MessageManager.shiningId = ""
        }else{
            ivReply.hide()
        }
        // The boxMsg tag carries the uuid only for messages that can be replied to, and an empty
        // string for all others.
        if (message.couldReply()) {
            boxMsg.setTag(message.uuid)
        } else {
            boxMsg.setTag("")
        }
    }

    /**
     * For a received text message, avatarLeft is the target and avatarRight gets inVisible; for
     * other message types, the unused side gets hide instead.
     */
    private fun setHeadImageView() {
        val targetHeadView = if (isReceivedMessage()) avatarLeft else avatarRight
        val invisiableView = if (isReceivedMessage()) avatarRight else avatarLeft
        if (message!!.msgType == MsgTypeEnum.text) {
            invisiableView.inVisible()
        } else {
            invisiableView.hide()
        }
        // Checked before isMiddleItem, so a subclass that hides the head image wins over the
        // middle-item layout.
        if (!isShowHeadImage()) {
            targetHeadView.hide()
            return
        }
        if (isMiddleItem()) {
            targetHeadView.hide()
        } else {
            targetHeadView.show()
            loadBuddyAvatar(targetHeadView, message)
        }
    }

    /**
     * Avatar info is looked up by the sender's account, not by the session.
     */
    fun loadBuddyAvatar(headView: UserHeaderLayout, message: IMMessage) {
        val info = ChattingInfoManager.getAvatarById(message.fromAccount)
        headView.loadImage(info)

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setOnClickListener() {
        // The failure button is wired only when an event listener exists, whereas invokeLongClick
        // calls the listener without this check.
        if (getMsgAdapter().getEventListener() != null) {
            alertButton.setOnClickListener {
                getMsgAdapter().getEventListener().onFailedBtnClick(
                    message
                )
            }
        }
        flContent!!.setOnClickListener { v: View? -> onItemClick() }
        // One listener serves both avatars and does nothing while no session listener is
        // registered.
        val listener = View.OnClickListener { _: View? ->
            if (NimUIKitManager.getSessionListener() != null && context != null && message != null) {
                NimUIKitManager.getSessionListener().onAvatarClicked(context, message)
            }
        }
        avatarLeft.setOnClickListener(listener)
        avatarRight.setOnClickListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setLongClickListener() {
        // A long press on the content forwards the content view, the row view and the message to
        // the adapter's listener.
        flContent!!.setOnLongClickListener {
            invokeLongClick()
            // Returning true consumes the long press.
            true
        }
    }
    fun invokeLongClick() {
        getMsgAdapter().getEventListener()
            .onViewHolderLongClick(flContent, view, message)
    }
    /**
     * The nickname starts hidden and is shown only for team sessions.
     */
    fun setNick() {
            llNick.hide()
            if (message!!.sessionType == SessionTypeEnum.Team) {
                var nick = TeamDataCaches.getInstance().getDisplayNameWithoutMe(
                    message!!.sessionId, message!!.fromAccount
                )
                tvNick.setContent(nick)
                // Both constraints are rewritten on every bind, with -1 clearing the unused side,
                // because a recycled row may still hold the other direction. A received row
                // anchors its start to the body's end; a sent row anchors its end to the body's
                // start.
                var params = llNick.layoutParams as? ConstraintLayout.LayoutParams
                if (params != null) {
                    if (isReceivedMessage()) {
                        llNick.gravity = Gravity.START
                        params.startToEnd=llMsgBody!!.id
                        params.endToStart=-1
                    } else {
                        llNick.gravity = Gravity.END
                        params.startToEnd=-1
                        params.endToStart=llMsgBody!!.id
                    }
                    llNick.layoutParams = params
                }
                llNick.show()
            }
    }

    private fun setTimeTextView() {
        // Shown when the adapter asks for it or when AppEnvUtils.forceShowMessageTime is set.
        if (getMsgAdapter().needShowTime(message) || AppEnvUtils.forceShowMessageTime) {
            timeTextView.show()
            val time = TimeUtils.getMsgTimeString(message!!.time, true)
            timeTextView.text = time
        } else {
            timeTextView.hide()
        }
    }

    /**
     * The progress bar is hidden in every status branch. The alert button appears only for failed
     * messages that isPorn does not flag.
     */
    private fun setStatus() {
        when (message!!.status) {
            MsgStatusEnum.fail -> {
                progressBar.hide()
                if (!isPorn) {
                    alertButton.show()
                }
            }

            MsgStatusEnum.sending -> {
                progressBar.hide()
                alertButton.hide()
            }

            else -> {
                progressBar.hide()
                alertButton.hide()
            }
        }
    }

    protected fun downloadAttachment() {
        // Runs only for file attachments, and only when AppEnvironment.isFlagU() is true.
        if (message!!.getAttachment() != null && message!!.getAttachment() is FileAttachment && AppEnvironment.isFlagU()) {
            NIMClient.getService(MsgService::class.java).downloadAttachment(message, true)
        }
    }

    /**
     * Middle items are centered but get no bubble background. Received rows align to the start
     * with leftBackground, and sent rows align to the end with rightBackground.
     */
    private fun setGravity() {
        if (isMiddleItem()) {
            llMsgBody?.setGravity(Gravity.CENTER)
        } else if (isReceivedMessage()) {
            llMsgBody?.setGravity(Gravity.START)
            flContent!!.setBackgroundResource(leftBackground())
        } else {
            llMsgBody?.setGravity(Gravity.END)
            flContent!!.setBackgroundResource(rightBackground())
        }
    }

    /**
     * True only when localExtension exists and maps "isPorn" to Boolean true; a missing map, a
     * missing key or any other value gives false.
     */
    protected val isPorn: Boolean
        /**
         * 是否鉴黄
         */
        get() {
            var pron = false
            val localExtension = message!!.localExtension
            if (localExtension != null) {
                pron = localExtension["isPorn"] == true
            }
            return pron
        }

    /**
     * Applies the same width and height to each view; every view must already have layout params.
     */
    protected fun setLayoutParams(width: Int, height: Int, vararg views: View) {
        for (view in views) {
            val maskParams = view.layoutParams
            maskParams.width = width
            maskParams.height = height
            view.layoutParams = maskParams
        }
    }

    /**
     * Takes effect only for views whose params are FrameLayout.LayoutParams. Other types throw
     * ClassCastException, which is caught and printed, and the params are changed in place without
     * being set again.
     */
    protected fun setGravity(view: View, gravity: Int) {
        try {
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.gravity = gravity
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Per-bind entry point. holder and data must be non-null; then the row runs inflate, init and
     * the subclass's bindHolder, in that order.
     */
    override fun convert(holder: BaseViewHHolder?, data: IMMessage?, position: Int, isScrolling: Boolean) {
        view = holder!!.convertView
        context = holder.context
        message = data!!
        inflate()
        init()
        bindHolder(holder)
    }
}
