/*
 * Binds the chat's input views found in rootView and keeps the reply preview in step with the
 * shared reply state in MessageManager. An observer registered at construction stores the message
 * being replied to and shows or hides the preview; onDestroy has to be called to remove it.
 * Sending builds a text message for the container's account and session type and passes it to the
 * proxy along with the reply. The box and the reply are cleared only when the proxy accepts the
 * message. bindActions gives each action the container and its index, and that index is what
 * routes activity results back to the action.
 */
package com.xiaofeng.msgChat.session.module.input

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.xiaofeng.msgChat.interfaces.ISendMessageListener
import com.xiaofeng.msgChat.session.SessionCustomizationHelper
import com.xiaofeng.msgChat.session.actions.AbsBaseAction
import com.xiaofeng.msgChat.session.module.ChatData
import com.xiaofeng.msgChat.session.module.list.MessageManager
import com.xiaofeng.msgChat.utils.getReplayingContent
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.xchat_core.R

/**
 * The input of a chat: the text box and its send button, the bar of actions (image, gift,
 * transfer…) and the preview of the message being replied to.
 */
class InputManager(container: ChatData, private val rootView: View, actions: MutableList<AbsBaseAction>) {

    private var container: ChatData = container
    private val actions: MutableList<AbsBaseAction> = actions
    private var customization: SessionCustomizationHelper? = null
    private var sendMessageListener: ISendMessageListener? = null

    /**
     * Each view is looked up as nullable, so the code below guards every use of a view whose id
     * the layout lacks.
     */
    private val boxInput: View? = rootView.findViewById(R.id.boxInput)
    private val etMessage: EditText? = rootView.findViewById(R.id.etMessage)
    private val btnSend: View? = rootView.findViewById(R.id.btnSend)
    private val llActions: LinearLayout? = rootView.findViewById(R.id.llActions)
    private val boxReply: View? = rootView.findViewById(R.id.boxInputReply)
    private val tvReplyContent: TextView? = rootView.findViewById(R.id.tvInputReplyContent)
    private val ivReplyClose: View? = rootView.findViewById(R.id.ivInputReplyClose)

    private var replying: IMMessage? = null
    private val replyObserver = Observer<IMMessage?> { message -> showReply(message) }

    init {
        btnSend?.setOnClickListener { onSendClick() }
        // Sending starts disabled. afterTextChanged enables it only for text that is not blank, so
        // "   " keeps it off.
        btnSend?.isEnabled = false
        etMessage?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                btnSend?.isEnabled = !s.isNullOrBlank()
            }
        })
        // Focusing the text box tells the screen that the input panel opened.
        etMessage?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) this.container.proxy.onInputPanelExpand()
        }
        // The preview is closed through MessageManager rather than hidden here, so it follows the
        // shared reply state.
        ivReplyClose?.setOnClickListener { MessageManager.clearReplying() }
        // observeForever is not tied to any lifecycle, so the observer, and this manager with it,
        // stays referenced until onDestroy removes it.
        MessageManager.getReplyingMsg().observeForever(replyObserver)
        showReply(null)
        bindActions()
    }

    fun setCustomization(customization: SessionCustomizationHelper?) {
        this.customization = customization
    }

    fun setSendMessageListener(listener: ISendMessageListener?) {
        sendMessageListener = listener
    }

    /**
     * The same input, for another chat.
     */
    fun reload(container: ChatData, customization: SessionCustomizationHelper?) {
        // The container is replaced before bindActions, so the actions send to the new chat.
        this.container = container
        this.customization = customization
        etMessage?.setText("")
        // A reply chosen in the previous chat must not carry over to the new one.
        MessageManager.clearReplying()
        bindActions()
    }

    /**
     * Closes the keyboard (and the reply preview when immediately). True when something was
     * open.
     */
    fun collapse(immediately: Boolean): Boolean {
        // The keyboard counts as shown when the text box has focus; the IME itself is not queried.
        val wasOpen = isKeyboardShown()
        hideInputMethod()
        // With immediately set and a reply open, the reply is cleared and true is returned even if
        // the keyboard was already closed.
        if (immediately && replying != null) {
            MessageManager.clearReplying()
            return true
        }
        return wasOpen
    }

    fun hideInputMethod() {
        val et = etMessage ?: return
        val imm = et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(et.windowToken, 0)
        // Clearing focus also makes isKeyboardShown false.
        et.clearFocus()
    }

    /**
     * The chat is read-only: no input at all.
     */
    fun hideEverThing() {
        hideInputMethod()
        boxInput.hide()
        llActions.hide()
        boxReply.hide()
    }

    /**
     * A result of a request an action started: goes to that action.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For example, code 769 gives 769 shr 8 = 3, which matches the action at index 2, and that
        // action receives 769 and 0xff = 1. A code below 256 gives 0, which no index + 1 equals,
        // so that result is dropped.
        for (action in actions) {
            if (action.isMyRequestCode(requestCode)) {
                action.onActivityResult(requestCode and 0xff, resultCode, data)
                return
            }
        }
    }

    fun onPause() {
        // Only the keyboard is closed; the typed text and the reply stay.
        hideInputMethod()
    }

    fun onDestroy() {
        MessageManager.getReplyingMsg().removeObserver(replyObserver)
    }

    // ----------------------------------------------------------------

    private fun isKeyboardShown(): Boolean = etMessage?.hasFocus() == true

    private fun onSendClick() {
        // The text is trimmed before sending, so "  hi " goes out as "hi" and whitespace-only
        // input sends nothing.
        val text = etMessage?.text?.toString()?.trim() ?: return
        if (text.isEmpty()) return
        val account = container.account ?: return
        val message = MessageBuilder.createTextMessage(account, container.sessionType, text)
        // When the proxy refuses the message, the text and the reply stay in place so the user can
        // send again.
        if (container.proxy.sendMessage(message, replying, true)) {
            etMessage?.setText("")
            MessageManager.clearReplying()
            sendMessageListener?.onSendMessage()
        }
    }

    private fun showReply(message: IMMessage?) {
        // replying is updated even when message is null, so the next send never uses a stale
        // reply.
        replying = message
        if (message == null) {
            boxReply.hide()
            return
        }
        tvReplyContent?.text = message.getReplayingContent()
        boxReply.show()
        // Focusing the box for a reply also triggers onInputPanelExpand through the focus
        // listener.
        etMessage?.requestFocus()
    }

    /**
     * One button per action, icon over title, in the order given.
     */
    private fun bindActions() {
        val bar = llActions ?: return
        // Existing buttons are removed first, so a reload does not add them twice.
        bar.removeAllViews()
        actions.forEachIndexed { index, action ->
            action.container = container
            // This index feeds makeRequestCode, so reordering the list changes each action's
            // request codes.
            action.index = index
            val item = LinearLayout(bar.context).apply {
                orientation = LinearLayout.VERTICAL
                // A width of 0 with weight 1 makes the buttons share the bar's width equally.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            val icon = ImageView(bar.context).apply { setImageResource(action.iconResId) }
            val title = TextView(bar.context).apply {
                setText(action.titleId)
                textSize = 11f
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            item.addView(icon)
            item.addView(title)
            item.setOnClickListener {
                // The input-aware call (here, closing the keyboard) runs before the plain onClick.
                action.onClick(this)
                action.onClick()
            }
            bar.addView(item)
        }
        // An empty action list hides the bar entirely.
        bar.visibility = if (actions.isEmpty()) View.GONE else View.VISIBLE
    }
}
