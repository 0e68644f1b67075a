/*
 * Binds a notification about another user's action on a moment. The row shows the sender's avatar,
 * gender icon, nickname and formatted date. It adds a behaviour text picked from the numeric type
 * and a preview of the moment, shown as either its picture or its text. The holder and item are
 * asserted non-null with !!, so a null argument throws.
 */
package com.talvevex.kc.ui.dynamic.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ayome.sg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.kc.utils.ImageLoader2
import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicMsgInfo
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil

class DynamicMsgQuickAdapter : BaseQuickAdapter<CoreDynamicMsgInfo, BaseViewHolder>(R.layout.item_kk_dynamic_msg) {
    override fun convert(helper: BaseViewHolder?, item: CoreDynamicMsgInfo?) {
        val avatarView = helper!!.getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadUrl(mContext, item!!.fromAvatar, avatarView)
        // Only gender 1 gets the man icon; every other value gets the woman icon.
        if (item.fromGender == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.sy_ic_common_man)
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.sy_ic_common_woman)
        }
        helper.setText(R.id.tv_nick, item.fromNick)
            .setText(R.id.tv_date, DateFormatUtil.formatDate(item.createDate))

        // Types 1 and 2 show the comment text and types 3 and 4 the like text. Any other type
        // leaves tv_behavior with whatever it already held.
        if (item.type == 1 || item.type == 2) {
            helper.setText(R.id.tv_behavior, R.string.comment_to_you)
        } else if (item.type == 3 || item.type == 4) {
            helper.setText(R.id.tv_behavior, R.string.like_you)
        }

        val contentImg = helper.getView<ImageView>(R.id.iv_content)
        val contentTv = helper.getView<TextView>(R.id.tv_content)
        // Each branch sets the visibility of both views, so a recycled row never shows the
        // previous item's preview. For example, an empty or null momentPic hides the image and
        // shows momentContext as text.
        if (TextUtils.isEmpty(item.momentPic)) {
            contentImg.visibility = View.GONE
            contentTv.visibility = View.VISIBLE
            contentTv.text = item.momentContext
        } else {
            contentImg.visibility = View.VISIBLE
            contentTv.visibility = View.GONE
            ImageLoader2.loadUrlNoPlaceholder(mContext, item.momentPic, contentImg)
        }
    }
}
