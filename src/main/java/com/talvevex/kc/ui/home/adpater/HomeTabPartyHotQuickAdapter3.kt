/*
 * Binds a compact room card from an ILabel, showing its cover, title and the room id prefixed with
 * "ID: ".
 */
package com.talvevex.kc.ui.home.adpater

import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.user.ILabel

class HomeTabPartyHotQuickAdapter3<T : ILabel> : BaseQuickAdapter<ILabel, BaseViewHolder>(R.layout.adpter_kk_home_tab_party_hot3) {
    /**
     * A null item binds nothing. An exception while binding is caught, and the remaining setters
     * in the chain are skipped.
     */
    override fun convert(holder: BaseViewHolder, item: ILabel?) {
        item?.let {
            try {
                ImageLoader2.loadUrl(mContext, it.proxyCover, holder.getView(R.id.iv_label_cover))
                holder.setText(R.id.tv_label_description, it.proxyTitle)
                    .setText(R.id.tv_room_id, "ID: ${it.roomId()}")
            } catch (e: Exception) {

            }
        }
    }
}
