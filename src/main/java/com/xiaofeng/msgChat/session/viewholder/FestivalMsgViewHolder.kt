/*
 * Renders a festival-greeting chat message and its optional jump button. inflateContentView must
 * run first, because it fills the view fields; bindContentView then casts the message attachment
 * to NimCoreFestivalAttachment. From that attachment it shows either the big cover or the small
 * cover, and sets the text. The big cover is scaled through an image matrix once Glide delivers
 * the drawable. Separately, the message's remote extension decides whether the check button is
 * shown, and its click parses that extension into a PageTarget for navigation.
 */
package com.xiaofeng.msgChat.session.viewholder

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import android.graphics.drawable.Animatable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter
import com.xiaofeng.msgChat.utils.NimLogUtil
import com.xiaofeng.msgChat.utils.hide
import com.xiaofeng.msgChat.utils.load
import com.xiaofeng.msgChat.utils.show
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.R
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreFestivalAttachment
import com.xiaofeng.xchat_core.utils.ImageViewerHelper
import app.proxy.PageTurnerProxy
import page.PageTarget

open class FestivalMsgViewHolder(adapter: AbsBaseMultiItemFetchLoadAdapter<*, *>) : BaseMsgViewHolder(adapter) {

    /**
     * View references stay null until inflateContentView runs, which is why every use below goes
     * through a safe call.
     */
    var tvContent: TextView? = null

    var ivCoverBig: ImageView? = null
    var ivCoverSmall: ImageView? = null
    var tvCheck: TextView? = null

    override fun inflateContentView() {
        tvContent = findViewById<TextView>(R.id.tvContent)

        ivCoverBig = findViewById(R.id.ivCoverBig)
        ivCoverSmall = findViewById(R.id.ivCoverSmall)
        tvCheck = findViewById(R.id.tvCheck)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindContentView() {
        // Returning here also skips the check-button handling at the end, so a null message leaves
        // every view as it was last bound.
        if (null == message) {
            return
        }
        val attachment = message.attachment
        val festivalAttachment = attachment as? NimCoreFestivalAttachment
        // A failed cast is only logged, not returned from: the covers and text keep their previous
        // state, but the check button below is still updated from the remote extension.
        if (null == festivalAttachment) {
            NimLogUtil.upload(
                "YunXin_Parser",
                "FestivalMsgViewHolder：cast attachment is null,real attachment type = :${message.attachment?.javaClass?.simpleName},attachment = ${message.attachment?.toString()}"
            )
        }
        //  显示图片：如果是大图，用 Matrix 按控件宽度等比缩放图片；
        //  如果是小图则正常显示
        festivalAttachment?.let { d ->
            if (d.isBigSize) {
                ivCoverBig?.apply {
                    // MATRIX scale type is required for the imageMatrix set in onResourceReady to
                    // take effect instead of being replaced by a fit or crop mode.
                    scaleType = ImageView.ScaleType.MATRIX

                    Glide.with(this@FestivalMsgViewHolder.context)
                        .load(d.url)
                        .placeholder(R.drawable.icon_dolphin_color)
                        .into(object : CustomViewTarget<ImageView, Drawable>(this) {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                                // Glide calls this when it releases the request, for example when
                                // the view is reused, so the released drawable is swapped for the
                                // placeholder rather than kept on screen.
                                view.setImageDrawable(placeholder)
                            }

                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                view.setImageDrawable(resource)
                                val d = resource.intrinsicWidth.toFloat()
                                // intrinsicWidth is -1 for drawables with no intrinsic size;
                                // returning leaves the image shown but unscaled and avoids
                                // dividing by zero or a negative.
                                if (d <= 0f) {
                                    return
                                }
                                // A view not yet laid out has width 0, so the matrix is skipped.
                                // Example: a view 1080 wide and an image 540 wide give a scale of
                                // 2.0 on both axes, which keeps the aspect ratio.
                                val scale = view.width.takeIf { it > 0 }?.div(d) ?: return

                                val matrix = Matrix()
                                matrix.setScale(scale, scale)
                                matrix.postTranslate(0f, 0f)
                                // Scaling starts from the top-left corner, so any height beyond
                                // the view's bounds is cut off at the bottom.
                                view.imageMatrix = matrix
                                // Animated drawables such as GIFs stay on their first frame unless
                                // started here.
                                if (resource is Animatable) {
                                    // 加载成功后开始播放动图
                                    resource.start()
                                }
                            }
                        })

                    // The viewer opens only when the holder's context is a FragmentActivity;
                    // otherwise the click does nothing.
                    setOnClickListener{
                        this@FestivalMsgViewHolder.context?.apply {
                            if (this is FragmentActivity) {
                                ImageViewerHelper.show(this, ivCoverSmall, d.url)
                            }
                        }
                    }
                }
            } else {
                ivCoverSmall.load(d.url)
                ivCoverSmall?.setOnClickListener {
                    this@FestivalMsgViewHolder.context?.apply {
                        if (this is FragmentActivity) {
                            ImageViewerHelper.show(this, ivCoverSmall, d.url)
                        }
                    }
                }
            }

            // Exactly one of the two covers is visible, chosen by isBigSize.
            ivCoverBig.toShow(d.isBigSize)
            ivCoverSmall.toShow(!d.isBigSize)

            tvContent?.let {
                it.text = d.msg
            }
        }

        val remoteExtension = message.remoteExtension

        // A null or empty extension hides the button, so a reused holder does not keep a stale
        // one.
        if (remoteExtension.isNullOrEmpty()) {
            tvCheck?.hide()
        } else {

            tvCheck?.show()

            tvCheck?.setOnClickListener {
                // The extension is read again from the holder's current message at click time, not
                // from the value checked during binding.
                val target = PageTarget(message.remoteExtension)
                // Targets with type 4, a type of 0 or below, or an empty name are ignored, so the
                // click does nothing for them.
                if (target.type != 4 && target.type > 0 && target.name.isNotEmpty()) {
                    PageTurnerProxy.getInstance().turnPageDefault(target, getMsgAdapter().chatData?.activity)
                }
            }
        }
    }

    override fun getContentResId(): Int {
        return R.layout.nim_message_item_festival
    }
}
