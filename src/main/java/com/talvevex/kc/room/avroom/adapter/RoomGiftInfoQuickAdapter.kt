/*
 * Binds gift records to rows that show the gift image, sender, receiver, gift name and count,
 * price and time. The constructor flag chooses between a room layout and a personal layout, and
 * both share the same view ids.
 */
package com.talvevex.kc.room.avroom.adapter

import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.gift.CoreRoomGiftInfoBean
import com.xiaofeng.xchat_core.manager.CoreImplManager
import com.xiaofeng.xchat_core.user.IUserCore
import com.xiaofeng.xchat_framework.utils.ColorResUtils
import com.xiaofeng.xchat_framework.utils.StringFormatUtil

class RoomGiftInfoQuickAdapter(data: List<CoreRoomGiftInfoBean>, private val isRoom: Boolean) :
    BaseQuickAdapter<CoreRoomGiftInfoBean, BaseViewHolder>(
        if (isRoom) R.layout.adapter_kk_room_gift_info_layout else R.layout.adapter_kk_my_gift_info_layout, data
    ) {

    override fun convert(helper: BaseViewHolder, item: CoreRoomGiftInfoBean) {
        ImageLoader2.loadUrlNoPlaceholder(mContext, item.giftPict, helper.getView(R.id.civ_user_avatar))
        helper.setText(R.id.tv_user_name, item.srcNick).setText(R.id.tv_target_user_name, item.targetNick)
            .setText(R.id.tv_gift_info, item.giftName).setText(R.id.tv_gift_num, " × " + item.giftNum)
            .setTextColor(
                R.id.tv_target_user_name,
                if (item.targetUid == CoreImplManager.getCore(IUserCore::class.java).getCacheLoginUserInfo()!!.uid) {
                    ColorResUtils.getColor(R.color.c29d2cb)
                } else {
                    ColorResUtils.getColor(R.color.c3f4247)
                }
            ).setText(R.id.tv_gift_price, formatGiftNum(item.goldNum))
            .setText(R.id.tv_gift_time, StringFormatUtil.formatDate(item.date, "MM-dd HH:mm:ss"))
    }

    private fun formatGiftNum(num: Long): String {
        // Values above 10000 are shown in thousands using integer division, so 25600 shows "25k".
        // Exactly 10000 is printed in full.
        return if (num > 10000) {
            "${num / 1000}k"
        } else num.toString()
    }

}
