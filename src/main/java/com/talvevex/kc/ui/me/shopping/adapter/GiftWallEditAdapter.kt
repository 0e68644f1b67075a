/*
 * Shows each gift wall entry as a row with its picture, received count and scrolling name. Tapping
 * either the delete or the show button passes the same item to `onClick`.
 */
package com.talvevex.kc.ui.me.shopping.adapter

import com.ayome.sg.R
import com.talvevex.kc.base.adapter.BaseQuickerAdapter
import com.xiaofeng.xchat_core.user.bean.GiftWallInfo
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3

class GiftWallEditAdapter(private val isShown: Boolean, private val onClick: (GiftWallInfo) -> Unit) :
    BaseQuickerAdapter<GiftWallInfo?>(
        R.layout.list_kk_item_gift_wall_info
    ) {

    override fun convertItem(helper: BaseQuickerAdapter.ViewHolder2, item: GiftWallInfo?) {
        if (item == null) {
            return
        }
        helper.loadImage(R.id.gift_img, item.picUrl ?: "", R.drawable.ic_user_info_gift)
            .setTextOrEmpty(R.id.gift_num, "×${item.reciveCount}")
            .setTextOrEmpty(R.id.gift_num, "×${item.reciveCount}")
            .setItemClickListener(R.id.tvDelete) { onClick(item) }
            .setItemClickListener(R.id.tvShow) { onClick(item) }
            .setGone(R.id.tvDelete, isShown)
            .setGone(R.id.tvShow, !isShown)
        helper.getView<MarqueeTextViewV3>(R.id.gift_name).setContent(item.giftName)
    }
}
