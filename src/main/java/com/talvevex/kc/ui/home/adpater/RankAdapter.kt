/*
 * Binds one leaderboard summary row: the icons of the top three entries go into three
 * UserHeaderLayout slots, and a frame image is chosen for the current locale.
 */
package com.talvevex.kc.ui.home.adpater

import android.annotation.SuppressLint
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.home.RankData
import com.xiaofeng.xchat_core.widget.UserHeaderLayout
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils

class RankAdapter : BaseQuickAdapter<RankData, BaseViewHolder>(R.layout.item_rank_3) {

    @SuppressLint("SuspiciousIndentation")
    override fun convert(helper: BaseViewHolder, rankData: RankData) {
        // A room leaderboard is recognised only when rankName equals the localized
        // fragment_me_room string. The result is passed to getIcon for each slot.
        val isRoomRank = rankData.rankName == mContext.getString(R.string.fragment_me_room)
        // Slots 1, 2 and 3 show entries at index 0, 1 and 2, each with ic_home_tab_default as the
        // second argument. The last argument is 12dp for the first slot and 8dp for the other two,
        // converted to pixels.
        helper.getView<UserHeaderLayout>(R.id.iv_top_1)
            .loadImage(
                rankData.getIcon(0, isRoomRank), R.drawable.ic_home_tab_default, AppUtil.dpToPx(12f)
            )
        helper.getView<UserHeaderLayout>(R.id.iv_top_2)
            .loadImage(
                rankData.getIcon(1, isRoomRank), R.drawable.ic_home_tab_default, AppUtil.dpToPx(8f)
            )
        helper.getView<UserHeaderLayout>(R.id.iv_top_3)
            .loadImage(
                rankData.getIcon(2, isRoomRank), R.drawable.ic_home_tab_default, AppUtil.dpToPx(8f)
            )

        // Arabic locales get the _ar frame drawable; every other locale gets the standard one.
        ImageLoader2.loadResourceSimple(mContext,
            if (LocaleUtils.isArabic()) R.drawable.home_rank_avatar_frame_ar else R.drawable.home_rank_avatar_frame,
            helper.getView(R.id.iv_dynamic_frame)
        )
    }
}
