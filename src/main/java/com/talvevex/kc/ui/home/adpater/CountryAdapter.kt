/*
 * Renders selectable country chips and reports taps through the onSelected callback. The adapter
 * does not store which chip is selected. Every bind compares the country's abbreviation with
 * CateRoomListPresenter.getCountryCode(), so the highlight follows that shared value. The
 * isInDialog flag only decides whether the first chip gets a fixed width.
 */
package com.talvevex.kc.ui.home.adpater

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.msgChat.utils.setBold
import com.xiaofeng.msgChat.utils.setWidthDp
import com.xiaofeng.msgChat.utils.setWidthWrap
import com.xiaofeng.xchat_core.user.bean.Country
import ui.CateRoomListPresenter

class CountryAdapter(
    private val isInDialog: Boolean,
    private val onSelected: (Int, Country) -> Unit,
) : BaseQuickAdapter<Country, BaseViewHolder>(R.layout.item_selector_country) {

    override fun convert(holder: BaseViewHolder?, item: Country) {
        if (holder != null) {
            val tvName = holder.getView<TextView>(R.id.tvName)
            if (tvName != null) {
                tvName.text = item.countryName?.let { truncateName(it) }
                // The selected chip gets the darker colour and bold text; otherwise only position
                // 0 is bold. The bold flag is set in both cases, so recycled views are reset.
                if (item.isSelectedCountry()) {
                    tvName.setTextColor(tvName.context.getColor(R.color.c3f4247))
                    tvName.setBold(true)
                } else {
                    tvName.setTextColor(tvName.context.getColor(R.color.c262626))
                    tvName.setBold(holder.position == 0)
                }
            }

            val boxItem = holder.getView<ViewGroup>(R.id.boxItem)
            if (boxItem != null) {
                boxItem.background = if (item.isSelectedCountry()) {
                    mContext.getDrawable(R.drawable.bg_country_selected)
                } else {
                    mContext.getDrawable(R.drawable.shape_white_stroke_grey)
                }

                // After the callback, notifyDataSetChanged rebinds every row so each chip re-reads
                // the country code. The highlight moves only if handling the selection changed
                // what getCountryCode returns.
                boxItem.setOnClickListener {
                    onSelected(holder.position, item)
                    notifyDataSetChanged()
                }
            }
        }

        ImageLoader2.loadObjectDefault(holder?.getView<ImageView>(R.id.ivFlag), item.countryIcon)

        // Outside a dialog, the chip at position 0 is fixed at 30dp. All other chips, and every
        // chip in a dialog, are set back to wrap content because views are reused.
        if (!isInDialog && holder != null && holder.position == 0) {
            holder.getView<ViewGroup>(R.id.boxItem)?.setWidthDp(30)
        } else {
            holder?.getView<ViewGroup>(R.id.boxItem)?.setWidthWrap()
        }
    }

    private fun Country.isSelectedCountry(): Boolean {
        return countryAbbreviation == CateRoomListPresenter.getCountryCode()
    }

    /**
     * A null countryName never reaches here because the caller uses let, so only an empty name
     * becomes "unknown". Names longer than 8 characters are cut, for example "Indonesia" (9
     * characters) becomes "Indonesi...".
     */
    private fun truncateName(name: String?): String {
        var name = name
        if (name == null || name.isEmpty()) {
            name = "unknown"
        }
        if (name.length > 8) {
            name = name.substring(0, 8) + "..."
        }
        return name
    }
}
