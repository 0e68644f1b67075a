/*
 * Binds each comment record into the item_kk_comment row: the avatar thumbnail, nickname, send
 * time and text. It also marks the avatar as a clickable child view.
 */
package com.talvevex.kc.ui.dynamic.adapter

import android.widget.ImageView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.bean.CoreDynamicCommentInfo

/**
 * 评论
 *
 */
class CommentAdapter : BaseQuickAdapter<CoreDynamicCommentInfo, BaseViewHolder>(R.layout.item_kk_comment) {
    override fun convert(helper: BaseViewHolder?, item: CoreDynamicCommentInfo?) {
        // A null item binds nothing, so the row keeps whatever it showed before.
        if (null != item) {
            ImageLoader2.loadThumbnail(
                mContext,
                item.avatar,
                helper?.getView<ImageView>(R.id.iv_avatar),
                true
            )
            // addOnClickListener registers the avatar with the adapter's child-click mechanism.
            // Taps then reach an OnItemChildClickListener set on this adapter; no listener is
            // attached here.
            helper?.setText(R.id.tv_nick, item.getNick())
                ?.setText(R.id.tv_time, item.getSendTime())
                ?.setText(R.id.tv_content, item.getContent())
                ?.addOnClickListener(R.id.iv_avatar)
        }
    }

}
