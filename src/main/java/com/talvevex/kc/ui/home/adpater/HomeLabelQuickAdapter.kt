/*
 * Binds a room card from any ILabel. The card shows the cover image, title, online count, label
 * text and the room id prefixed with "id: ". The label's background is chosen from the label text.
 */
package com.talvevex.kc.ui.home.adpater

import com.ayome.sg.R
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.user.ILabel

class HomeLabelQuickAdapter<T : ILabel> : BaseQuickAdapter<ILabel, BaseViewHolder>(R.layout.adpter_kk_home_label) {
    /**
     * Matches the label text exactly, case included. So "Music", a null label or any unlisted
     * label all fall through to the default shape.
     */
    private fun labelBackground(label: String?): Int {
        return when(label) {
            "Radio station" -> R.drawable.shape_r10_fffee6e6_rect
            "Male voice" -> R.drawable.shape_r10_ffe8efff_rect
            "Female voice" -> R.drawable.shape_r10_fffde4f9_rect
            "Play with" -> R.drawable.shape_r10_ffe8ffe7_rect
            "music" -> R.drawable.shape_r10_ffeffee6_rect
            "Make friends" -> R.drawable.shape_r10_ffede6fe_rect
            "recommend" -> R.drawable.shape_r10_ffffe7e7_rect
            else -> {
                R.drawable.shape_r10_fffef7e6_rect
            }
        }
    }
    /**
     * A null item binds nothing. If any call inside the try throws, the rest of the chain is
     * skipped and those views keep their previous values.
     */
    override fun convert(holder: BaseViewHolder, item: ILabel?) {
        item?.let {
            try {
                ImageLoader2.loadUrl(mContext, it.proxyCover, holder.getView(R.id.iv_label_cover))
                // The label view is hidden when StringUtils.isEmpty returns true for proxyLabel,
                // but its background is still assigned.
                holder.setText(R.id.tv_label_description, it.proxyTitle)
                    .setText(R.id.tv_label_hot, it.proxyOnLineCount)
                    .setText(R.id.tv_label_label, it.proxyLabel)
                    .setText(R.id.tv_room_id, "id: ${it.roomId()}")
                    .setBackgroundRes(R.id.tv_label_label, labelBackground(it.proxyLabel))
                    .setVisible(R.id.tv_label_label, !StringUtils.isEmpty(it.proxyLabel))
            } catch (e: Exception) {

            }
        }
    }
}
