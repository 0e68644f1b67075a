/*
 * Binds a text message in three steps: an optional jump link, an optional quoted-reply block and
 * the emoji-parsed content. The link and the quote are hidden or reset first on each bind, because
 * the holder is reused. Each one then adjusts the text's margins: the bottom margin is 12dp, or 0
 * when the link shows, and the top margin is -4dp when a quote shows. Tapping the quote posts the
 * quoted message's uuid on "scrollMsg", and long-pressing it calls invokeLongClick.
 */
package com.xiaofeng.msgChat.session.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.style.ImageSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xiaofeng.msgChat.NimUIKitManager
import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter
import com.xiaofeng.msgChat.session.emoji.MoonUtils
import com.xiaofeng.msgChat.utils.getMsgReply
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.setLongClickListener
import com.xiaofeng.msgChat.utils.setMarginBottomDp
import com.xiaofeng.msgChat.utils.setMarginTopDp
import com.xiaofeng.msgChat.utils.setOnClickListener
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_core.utils.LiveSubscriber
import com.xiaofeng.xchat_framework.utils.DrawableUtils
import app.proxy.PageTurnerProxy
import page.PageTarget

open class TextMsgViewHolder(adapter: AbsBaseMultiItemFetchLoadAdapter<*, *>) : BaseMsgViewHolder(adapter) {

    @JvmField
    protected var tvTextMsg: TextView? = null

    private var boxText: LinearLayout? = null

    //跳转
    private var tvTurn: TextView? = null
    //回复
    protected var tvQuoteName: TextView? = null
    protected var tvQuoteContent: TextView? = null
    private var boxReply: View? = null

    override fun inflateContentView() {
        tvTextMsg = findViewById<TextView>(R.id.tvTextMsg)
        boxText = findViewById(R.id.boxText)
        tvTurn = findViewById(R.id.tvTurn)
        tvQuoteName = findViewById(R.id.tvName)
        tvQuoteContent = findViewById(R.id.tvReplyContent)
        boxReply = findViewById(R.id.boxReply)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun bindContentView() {

        // These defaults apply on every bind, so a reused holder does not keep a link from an
        // earlier message.
        tvTurn?.hide()
        tvTextMsg?.setMarginBottomDp(12)
        //显示链接
        if (null != message.remoteExtension) {
            val target = PageTarget(message.remoteExtension)
            if (target.type != 4 && target.type > 0 && target.name.isNotEmpty()) {
                tvTurn?.show()
                tvTurn?.setOnClickListener {
                    PageTurnerProxy.getInstance().turnPageDefault(target, getMsgAdapter().chatData?.activity)
                }

                // With the link shown, the text's bottom margin drops from 12dp to 0.
                tvTextMsg?.setMarginBottomDp(0)
            }
        }


        //回复相关
        val msgReply = message.getMsgReply()
        val hasReply = msgReply != null

        if (hasReply) {
            // Received messages use grey A4A4A4 at 100, and sent messages use 56804B at 80, for
            // both quote lines.
            DrawableUtils.setTextColorAlpha(
                tvQuoteName,
                if (isReceivedMessage()) "A4A4A4" else "56804B",
                if (isReceivedMessage()) 100 else 80
            )
            DrawableUtils.setTextColorAlpha(
                tvQuoteContent,
                if (isReceivedMessage()) "A4A4A4" else "56804B",
                if (isReceivedMessage()) 100 else 80
            )
            findViewById<View>(R.id.viewVertical).setBackgroundColor(
                Color.parseColor(
                    (if (isReceivedMessage()) "#29000000" else "#E6B088")
                )
            )

            boxReply?.background = ContextCompat.getDrawable(
                context, if (isReceivedMessage()) {
                    R.drawable.shape_start_grey_15dp
                } else {
                    R.drawable.shape_start_green_15dp
                }
            )

            // The reply's fromAccount must parse as a Long; a null account looks up uid 0.
            val user = CoreImplManager.getCore(IUserCore::class.java)
                .getCacheUserInfoByUid((msgReply?.fromAccount ?: "0").toLong())

            // A cache miss shows "unknown" rather than fetching the user.
            tvQuoteName?.text = user?.nick ?: "unknown"
            tvQuoteContent?.text = msgReply?.getRealContent() ?: "unknown content"

            //点击事件
            listOf(
                boxReply, tvQuoteContent, tvQuoteName
            ).setOnClickListener {
                // The quoted uuid is posted so another subscriber can scroll to that message; an
                // empty string is sent when the uuid is null.
                LiveSubscriber.post("scrollMsg", msgReply?.uuid ?: "")
            }

            //长按事件
            listOf(
                boxReply, tvQuoteContent, tvQuoteName
            ).setLongClickListener {
                invokeLongClick()
                false
            }

        }

        // The quote block is hidden when there is no reply, so its styling above only matters when
        // it shows.
        boxReply?.toShow(hasReply)

        // A -4dp top margin pulls the text up toward the quote.
        tvTextMsg?.setMarginTopDp(
            if (hasReply) {
                -4
            } else {
                0
            }
        )


        //显示表情
        MoonUtils.identifyFaceExpression(
                NimUIKitManager.getContext(),
                tvTextMsg,
                message.content,
                ImageSpan.ALIGN_BOTTOM
        )
    }


    override fun getContentResId(): Int {
        return R.layout.nim_message_item_text
    }

    /**
     * Bubble backgrounds for received and sent text messages, replacing the base holder's
     * defaults.
     */
    override fun leftBackground(): Int {
        return R.drawable.sy_msg_bg_left_rect_mh
    }

    override fun rightBackground(): Int {
        return R.drawable.sy_msg_bg_right_rect_mh
    }

}
