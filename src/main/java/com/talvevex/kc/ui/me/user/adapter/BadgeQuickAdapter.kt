/*
 * Shows a list of image URL strings, loading each URL into the row's iv_badge image without a
 * placeholder.
 */
package com.talvevex.kc.ui.me.user.adapter

import android.widget.ImageView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2

class BadgeQuickAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_kk_user_info_badge) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader2.loadUrlNoPlaceholder(mContext, item, helper.getView<ImageView>(R.id.iv_badge))
    }
}
