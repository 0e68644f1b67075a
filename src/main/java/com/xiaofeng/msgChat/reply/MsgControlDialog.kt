/*
 * Shows a popup of actions for one chat message, placed near the message view that was pressed.
 * showPopup inflates the menu layout, binds the option views, then calls initButton, which shows
 * or hides each option by the message's status, type and sender and adds each shown option's
 * height to popHeight. Resend and delete go back through onSelected; copy writes to the clipboard
 * and reply posts the message to MessageManager's replying-message holder. popHeight is then used
 * to place the popup above the anchor.
 */
package com.xiaofeng.msgChat.reply

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.common.util.sys.ClipboardUtils
import com.xiaofeng.msgChat.session.audio.MessageAudioCControl
import com.xiaofeng.msgChat.session.module.list.MessageManager
import com.xiaofeng.msgChat.utils.MsgHistoryFactory
import com.xiaofeng.msgChat.utils.dp
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.isOneOf
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils

class MsgControlDialog(private val context: Context, val message: IMMessage, val onSelected: (Menu) -> Unit) {

    private var tvCopy: TextView? = null
    private var tvResend: TextView? = null
    private var tvDelete: TextView? = null
    private var tvCancel: TextView? = null
    private var tvReply: TextView? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Running total in pixels of the visible rows, built by initButton and read by showPopup; it
     * starts at zero and is only added to.
     */
    var popHeight = 0

    /**
     * Needs the views bound by showPopup first; before that every reference is null and the safe
     * calls skip all setup.
     */
    fun initButton() {
        val msgType = message.msgType
        MessageAudioCControl.getInstance(context).stopAudio()
        // Resend is offered only for messages whose send failed.
        if (message.status == MsgStatusEnum.fail) {
            tvResend.show()
            popHeight += 46.dp(tvResend)
            tvResend?.setOnClickListener {
                onSelected.invoke(Menu.RESEND)
                popupWindow?.dismiss()
            }
        } else {
            tvResend.hide()
        }

        if (msgType == MsgTypeEnum.text) {
            tvCopy.show()
            popHeight += 46.dp(tvResend)
            tvCopy?.setOnClickListener {
                ClipboardUtils.clipboardCopyText(context, message.content)
                AppUtil.showToastRes(R.string.copyed)
                popupWindow?.dismiss()
            }
        } else {
            tvCopy.hide()
        }

        // Messages from an account matched by isSecretary get neither delete nor reply.
        if (!MsgHistoryFactory.isSecretary(message.fromAccount)) {
            tvDelete.show()
            popHeight += 46.dp(tvResend)
            tvDelete?.setOnClickListener {
                onSelected.invoke(Menu.DELETE)
                popupWindow?.dismiss()
            }

            if (message.msgType.isOneOf(MsgTypeEnum.text, MsgTypeEnum.audio, MsgTypeEnum.image)) {
                tvReply.show()
                popHeight += 46.dp(tvResend)
                tvReply?.setOnClickListener {
                    MessageManager.getReplyingMsg().postValue(message)
                    popupWindow?.dismiss()
                }
            }
        }

        // Cancel is always shown but adds nothing to popHeight.
        tvCancel.show()
        tvCancel?.setOnClickListener { popupWindow?.dismiss() }
    }

    fun showPopup(anchorView: View) {
        val rect = Rect()

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_control_menu, null)
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.getWindowVisibleDisplayFrame(rect)

        tvDelete = view.findViewById(R.id.tvDelete)
        tvCopy = view.findViewById(R.id.tvCopy)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvReply = view.findViewById(R.id.tvReply)
        tvResend = view.findViewById(R.id.tvResend)

        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Runs before showing, so popHeight is complete when the y position is computed below.
        initButton()

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorY = location[1]

        val offsetX: Int
        val isArabic = LocaleUtils.isArabicLanguage()
        val isOutMessage = message.direct == MsgDirectionEnum.Out
        // Incoming messages in left-to-right locales and outgoing ones in Arabic share the x
        // offset of 80 px; the other two cases use 250.
        offsetX = if ((isArabic && isOutMessage) || (!isArabic && !isOutMessage)) {
            80
        } else {
            250
        }

        // Anchors with a y below 420 px get the popup 24 dp beneath them; otherwise it sits above,
        // e.g. anchorY 900 with popHeight 276 gives y 604.
        if (anchorY < 420) {
            popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, anchorY + 24.dp(anchorView))
        } else {
            popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, anchorY - popHeight - 20)
        }
    }
}
