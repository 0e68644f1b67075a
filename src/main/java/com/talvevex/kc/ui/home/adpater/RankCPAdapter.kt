/*
 * Shows one couple-ranking entry as two animated heads, sender and receiver, plus a rank banner.
 * The constructor flag picks between two row layouts, so both layouts must contain the view ids
 * used in convert and onViewAttachedToWindow. Animations start each time a row is attached to the
 * window, not during binding.
 */
package com.talvevex.kc.ui.home.adpater

import android.widget.ImageView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.ui.widget.UserHeadView
import com.talvevex.kc.utils.HomeRankUtil
import com.xiaofeng.xchat_core.home.CpUsersData
import com.xiaofeng.xchat_core.home.RankUser

/**
 * 首页CP排行榜
 */
class RankCPAdapter(isShowRoomEvent: Boolean) :
    BaseQuickAdapter<RankUser, BaseViewHolder>(if (isShowRoomEvent) R.layout.item_rank_cp_3 else R.layout.item_rank_cp) {
    /**
     * Holds the constructor flag; the layout itself is chosen in the superclass constructor call.
     */
    private val showRoomEvent: Boolean

    init {
        this.showRoomEvent = isShowRoomEvent
    }

    override fun convert(helper: BaseViewHolder, rankUser: RankUser) {
        val cpUserData: CpUsersData? = rankUser.cpUsersData
        // When cpUsersData is null nothing is bound, so a recycled row keeps the previous couple's
        // heads and banner.
        if (cpUserData != null) {
            // Both heads use the same cpHeadwearId. The sender takes its entity from
            // getSvgaKvEntity() and the receiver from cpSvgaKvEntity.
            helper.getView<UserHeadView>(R.id.ivSender)
                .applyHead(
                    cpUserData.cpHeadwearId.toLong(),
                    cpUserData.senderUserInfo.avatar,
                    cpUserData.getSvgaKvEntity(),
                    true,
                    true
                )
            helper.getView<UserHeadView>(R.id.ivRecievor)
                .applyHead(
                    cpUserData.cpHeadwearId.toLong(),
                    cpUserData.receiverUserInfo.avatar,
                    cpUserData.cpSvgaKvEntity,
                    true,
                    true
                )
            // HomeRankUtil supplies the banner drawable keyed by cpTopNum, and it is set as the
            // view's background, not its image.
            helper.getView<ImageView>(R.id.ivRankTopCP).background =
                HomeRankUtil.getBannerDrawable(mContext, rankUser.cpTopNum)
        }
    }

    /**
     * Runs after super, so the base adapter's attach handling happens first. showAnimation is
     * called on both heads on every attach, including rows reused after scrolling.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.getView<UserHeadView>(R.id.ivSender).showAnimation()
        holder.getView<UserHeadView>(R.id.ivRecievor).showAnimation()
    }
}
